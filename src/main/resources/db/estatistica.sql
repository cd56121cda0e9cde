-- Statistics database (VM_ESTATISTICA), schema vm_estatistica.
SET search_path TO vm_estatistica, vm_databsp, vm_log, vm_tesouraria, public;
SET client_min_messages TO warning;

CREATE OR REPLACE VIEW vm_estatistica.ESTATISTICAS_PRODUTO_LOJA AS SELECT PRODUTO_ID, DATA FROM vm_databsp.ESTATISTICAS_PRODUTO_LOJA;
