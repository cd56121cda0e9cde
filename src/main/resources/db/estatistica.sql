-- Statistics database (VM_ESTATISTICA), schema vm_estatistica.
SET search_path TO vm_estatistica, vm_databsp, vm_log, vm_tesouraria, public;
SET client_min_messages TO warning;

CREATE TABLE IF NOT EXISTS ESTATISTICAS_MERCAD (DATA timestamp, LOJA integer, MERCADOLOGICO1 integer, MERCADOLOGICO2 integer, MERCADOLOGICO3 integer,
  MERCADOLOGICO4 integer, MERCADOLOGICO5 integer, TIPO smallint, QUANT_VENDA double precision, QUANT_EMBALAGEM double precision, VALOR_VENDA double precision,
  VALOR_CUSTO double precision, RENTAB_VENDA double precision, QUANT_PROM double precision, VALOR_PROM double precision, RENTAB_PROM double precision,
  QUANT_CLUBE double precision, VALOR_CLUBE double precision, RENTAB_CLUBE double precision, PREVISAO double precision, VALOR_ICMS double precision,
  ATUALIZADO smallint);

CREATE OR REPLACE VIEW vm_estatistica.ESTATISTICAS_PRODUTO_LOJA AS SELECT * FROM vm_databsp.ESTATISTICAS_PRODUTO_LOJA;
