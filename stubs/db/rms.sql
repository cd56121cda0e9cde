-- Stand-in for the RMS ERP database, which can't be had here: only the tables and columns that log/consistencia/ConsisteRMS reads.
-- criar.sh loads it into the database of the INTEGRACAO connection. FINALIZ_RMS is read there without a prefix; the RMS
-- tables are named with the prefix of VM_RMS.conf (pathcentral/vmix/exec/VM_RMS.conf: "rms."), so they sit in schema rms.
SET search_path TO vm_databsp, public;
SET client_min_messages TO warning;

CREATE TABLE IF NOT EXISTS FINALIZ_RMS (FINALIZ_RMS integer);

CREATE SCHEMA IF NOT EXISTS rms;

-- Stores, days (year - 1900, month, day as one number) and PDVs are numbers; sang_loja is the store's LOJAS.COD_INTEGRACAO.
CREATE TABLE IF NOT EXISTS rms.CAPCUPOM (CAP_FILIAL integer, CAP_DATA integer, CAP_NR_PDV integer, CAP_CANCELADO char(1), CAP_VLR_CUPOM numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.DETCUPOM (DET_FILIAL integer, DET_DATA integer, DET_NR_PDV integer, DET_CESTA bigint, DET_COD_ITEM bigint,
  DET_CANCELADO char(1), DET_TOTAL numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.DETCUPOMP1 (DETP_FILIAL integer, DETP_DATA integer, DETP_NR_PDV integer, DETP_CANCELADO char(1),
  DETP_VLR_PGTO numeric(15,2), DETP_VLR_PGTO_ALT numeric(15,2), DETP_USUA_ALT varchar(20));

CREATE TABLE IF NOT EXISTS rms.DETCUPOMT1 (DETT_FILIAL integer, DETT_DATA integer, DETT_NR_PDV integer, DETT_CANCELADO char(1), DETT_VLR_TROCO numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.AG2VIOPE (IOPE_LOJA integer, IOPE_DATA integer, IOPE_CAIXA integer, IOPE_VENDA numeric(15,2), IOPE_TROCO numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.AG1PDVOP (PDVOP_FILIAL integer, PDVOP_DATA integer, PDVOP_CAIXA integer, PDVOP_VENDA_LIQ numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.AG1PDVRC (PDVRC_FILIAL integer, PDVRC_DATA integer, PDVRC_CAIXA integer, PDVRC_VENDA_LIQ numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.AG1PDVTB (PDVTB_FILIAL integer, PDVTB_DATA integer, PDVTB_CAIXA integer, PDVTB_BASE_CALC numeric(15,2));

CREATE TABLE IF NOT EXISTS rms.AG2VSANG (SANG_LOJA varchar(20), SANG_DATA integer, SANG_ECF integer, SANG_FINALIZA integer, SANG_VALORI numeric(15,2),
  SANG_DATA_ALT timestamp);
