-- Main database (BSP): registrations, parameters, users, tasks, schema vm_databsp.
SET search_path TO vm_databsp, vm_databsp, vm_log, vm_tesouraria, public;
SET client_min_messages TO warning; SET client_encoding TO 'UTF8';

-- The integration database's sales views compared by qg/ConsisteEventosMain (schema INTEGRACAO)
CREATE SCHEMA IF NOT EXISTS INTEGRACAO;

-- SQL Server's ROUND(float, n): given SQL rounds double precision money columns (round(x,4)).
CREATE OR REPLACE FUNCTION public.round(double precision, integer) RETURNS numeric AS 'SELECT round($1::numeric, $2)' LANGUAGE sql IMMUTABLE;

-- SQL Server compares a text column with a number as numbers, '' as 0 (relatorios/RelCupomCliente: TOTAL_CUPOM.CLIENTE = 77
-- finds '0000000077'); text that is no number matches none
CREATE OR REPLACE FUNCTION TEXTO_IGUAL_NUMERO(text, integer) RETURNS boolean AS $$SELECT CASE WHEN btrim($1) ~ '^-?[0-9]*$' THEN COALESCE(NULLIF(btrim($1), ''), '0')::numeric = $2 ELSE false END$$ LANGUAGE sql IMMUTABLE;

CREATE OR REPLACE FUNCTION public.INTEIRO_NAO_PARECIDO(integer, integer) RETURNS boolean AS 'SELECT $1::text NOT LIKE $2::text' LANGUAGE sql IMMUTABLE;

CREATE TABLE IF NOT EXISTS CONTROLE (PRODUTOS smallint);

CREATE TABLE IF NOT EXISTS LOJA (RAZAOSOCIAL varchar(60));

CREATE TABLE IF NOT EXISTS PARAMETROS_BSP (ID integer PRIMARY KEY, PARAMETRO varchar(4000));

CREATE TABLE IF NOT EXISTS ACESSO_OPERADORES (CODIGO integer PRIMARY KEY, NOME varchar(60));

CREATE TABLE IF NOT EXISTS ACESSO_PERMISSOES (OPERADOR integer, PONTO integer, PRIMARY KEY (OPERADOR, PONTO));

-- fw-core: counters of Base.RetornaCodigo (one row per SISTEMA/CODIGO pair; ULTIMO = last code given).
CREATE TABLE IF NOT EXISTS CONTROLE_CODIGOS (SISTEMA integer, CODIGO integer, NOME varchar(60), ULTIMO bigint, PRIMARY KEY (SISTEMA, CODIGO));

-- fw-generico: tables of the framework replacement (audit trail, operators, fingerprints).
-- Audit trail of ValidatorCRUD with setTipoLog(2) (validator.Log02) and of generico.log.Log:
-- one row per changed column.
CREATE TABLE IF NOT EXISTS LOG_REGISTRO (
  DATA timestamp, TABELA varchar(100), CHAVE varchar(1000), OPERACAO smallint, USUARIO integer,
  LOJA integer, SISTEMA smallint, SISTEMA_NOME varchar(60), SISTEMA_VERSAO integer,
  CAMPO varchar(100), VALOR_ANTERIOR text, VALOR_NOVO text);

CREATE TABLE IF NOT EXISTS ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR integer, CODIGO integer, PRIMARY KEY (CODIGOOPERADOR, CODIGO));

-- Fingerprints of the operators (acesso.UsuarioDigital).
CREATE TABLE IF NOT EXISTS ACESSO_OPERADORES_DIGITAL (
  OPERADOR integer PRIMARY KEY, MD5 varchar(40), DIGITAL1 text, DIGITAL2 text, DIGITAL3 text, DIGITAL4 text,
  DIGITAL5 text, DIGITAL6 text, DIGITAL7 text, DIGITAL8 text, DIGITAL9 text, DIGITAL10 text);

-- Background tasks (utils/Tarefa, Tarefas; Sistema.initprocessos)
CREATE TABLE IF NOT EXISTS PROCESSOS (NUMERO integer PRIMARY KEY, TIPO integer, DATAINICIO timestamp, DATAFIM timestamp,
  DESCRICAO varchar(250), ETAPA varchar(250), SITUACAO smallint, USUARIO integer);

CREATE TABLE IF NOT EXISTS PROCESSOS_RESULTADO (NUMERO integer, SEQUENCIAL integer, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS PROCESSOS_LOJAS (NUMERO integer, LOJAINICIAL integer, LOJAFINAL integer);

-- Stores (read by Sistema, AutomacaoAuxiliar and most registrations and reports; written by cadastro/lojas/Lojas)
CREATE TABLE IF NOT EXISTS LOJAS (CODIGO integer PRIMARY KEY, RAZAOSOCIAL varchar(60), DESCRICAO varchar(60),
  ENDERECO varchar(60), NUM_ENDERECO varchar(10), COMPLEMENTO varchar(60), BAIRRO varchar(60), CIDADE varchar(60),
  UF varchar(2), CEP varchar(10), CODMUNIC integer, CGC bigint, INSCESTADUAL varchar(20), INSCMUNICIPAL varchar(20),
  TELEFONE varchar(20), PIS real, CONFINS real, ALIQICMSECAO smallint, CAE varchar(20), CNAE varchar(20), CRT smallint,
  DATAABERTURA timestamp, DATA_ALT_PIS timestamp, TIPOBALANCA smallint, TIPOBALANCA2 smallint, TIPO_LOJA integer,
  ULTIMOSEQUENCIAL integer, M2 real, FUNCIONARIOS integer, IPLOJA varchar(60), IPCENTRAL varchar(60), IP varchar(60),
  GRUPO integer DEFAULT 0, ATIVO smallint DEFAULT 1, GERENTE varchar(60), EMPRESA01 integer DEFAULT 0,
  EMPRESA02 integer DEFAULT 0, EMPRESA03 integer DEFAULT 0, EMPRESA04 integer DEFAULT 0, EMPRESA05 integer DEFAULT 0,
  SEQ_ALT_PROD smallint DEFAULT 0, LOJA_INTEGRACAO varchar(20), COD_INTEGRACAO varchar(20), DESC_INTEGRACAO varchar(60),
  CCUSTO_INTEGRACAO varchar(20), HORAINICIODIA varchar(8), HORACONSISTENCIA varchar(8), TIMEZONE varchar(40),
  USA_NFCE smallint DEFAULT 0, IPAUTORIZ varchar(60), PORTAAUTORIZ varchar(10), NUTRI_LINHA01 varchar(100),
  NUTRI_LINHA02 varchar(100), NUTRI_LINHA03 varchar(100), NUTRI_LINHA04 varchar(100), NUTRI_LINHA05 varchar(100),
  PERCMAX_DESC double precision DEFAULT 0, CODIGO_CSC bigint DEFAULT 0, ASSINA varchar(400), PICTURE_ID bigint DEFAULT 0,
  PICTURE_HASH varchar(100), DATA_VENDA timestamp, FLAG_INICIO_DIA integer DEFAULT 0);

-- Saved statistics queries (estatistica/estatisticaconsulta, menuitens)
CREATE TABLE IF NOT EXISTS ESTATISTICAS_CONSULTAS (CODIGO integer PRIMARY KEY, USUARIO integer, DESCRICAO varchar(100),
  TIPO integer, MENU integer DEFAULT 0, CELULAR integer DEFAULT 0);

CREATE TABLE IF NOT EXISTS ESTATISTICAS_CONSULTAS_ITENS (CODIGO integer, ORDEM integer, TIPO integer, CONTEUDO varchar(4000));

-- General parameters (estatistica/Parametros)
CREATE TABLE IF NOT EXISTS PARAMETROS (CODIGO bigint PRIMARY KEY, GRUPO varchar(60), PARAMETRO varchar(60), CONTEUDO varchar(4000));

-- CliSiTef parameters (relatorio/clisitef)
CREATE TABLE IF NOT EXISTS PARAMETROS_CLISITEF (SECAO varchar(60), PARAMETRO varchar(60), VALOR varchar(250), LOJA integer DEFAULT 0, PDV integer DEFAULT 0);

-- Company structure tree (estrutura/empresarial)
CREATE TABLE IF NOT EXISTS ESTRUTURA_EMPRESARIAL (EMPRESA01 integer DEFAULT 0, EMPRESA02 integer DEFAULT 0, EMPRESA03 integer DEFAULT 0,
  EMPRESA04 integer DEFAULT 0, EMPRESA05 integer DEFAULT 0, NIVEL integer, DESCRICAO varchar(60));

-- Salesperson statistics (estatistica/estatisticavendedor/EstatisticaVendedorDav, statistics connection)
CREATE TABLE IF NOT EXISTS ESTATISTICAS_VENDEDOR (DATA timestamp, LOJA integer, VENDEDOR integer, VENDA_BRUTA double precision DEFAULT 0,
  RENTABILIDADE double precision DEFAULT 0, PREVISAO double precision DEFAULT 0);

CREATE TABLE IF NOT EXISTS DATAS_TIPO (DATA timestamp, TIPO integer, AGRUPAMENTO integer, DESCRICAO varchar(60));

-- Return vouchers (devolucao/cadastro/devol: Devol, DevolProdutos, DevolLog, DevolBonificadoProduto)
CREATE TABLE IF NOT EXISTS DEVOL (CODIGO integer PRIMARY KEY, SITUACAO smallint DEFAULT 0, LOJA integer, MOTIVO smallint,
  TIPO_MOTIVO smallint DEFAULT 0, VALORPRODUTOS double precision DEFAULT 0, DESCONTO double precision DEFAULT 0,
  ACRESCIMO double precision DEFAULT 0, VALORDEVOLUCAO double precision DEFAULT 0, OBSERVACAO varchar(250),
  SITUACAO_DATA timestamp, SITUACAO_LOJA smallint, SITUACAO_PDV smallint, SITUACAO_COO integer, SITUACAO_VALOR double precision,
  CLIENTE_CPF_CNPJ bigint DEFAULT 0, CLIENTE_NOME varchar(60), CLIENTE_ENDERECO varchar(60), CLIENTE_BAIRRO varchar(60),
  CLIENTE_CIDADE varchar(60), CLIENTE_UF varchar(2), GERADO smallint DEFAULT 0, DATAVENCIMENTO timestamp,
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS DEVOL_PRODUTOS (CODIGO integer, SEQUENCIAL smallint, CODIGOPRODUTO bigint, DIGITO_ID smallint DEFAULT 0,
  DESCPRODUTO varchar(60), EMBALAGEM smallint, CODIGO_ALIQUOTA smallint, TIPO_ALIQUOTA varchar(5), PERC_ALIQUOTA double precision,
  QUANTIDADE double precision, QTDECAIXA double precision, DESCCAIXA varchar(60), PRECO_UNITARIO double precision,
  PRECO_TOTAL double precision, DESCONTO double precision DEFAULT 0, ACRESCIMO double precision DEFAULT 0,
  PRECOLIQUIDO double precision DEFAULT 0, LOJA integer, PDV integer, COO bigint, DATA timestamp, NSUINICIAL bigint,
  VENDEDOR integer, DESCRATEADO double precision DEFAULT 0, ACRESCRATEADO double precision DEFAULT 0, TIPO_INCLUSAO smallint DEFAULT 0,
  ASSINATURA varchar(400), SEQUENCIALORIGEM integer, LIBERADO smallint DEFAULT 0, OBSERVACAO varchar(250),
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer,
  LOJAALTERACAO integer, PRIMARY KEY (CODIGO, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS DEVOL_LOG (DEVOLUCAO integer, SEQUENCIAL integer, DATA timestamp, SITUACAO smallint, COD_USUARIO integer,
  LOJA integer, NUM_PDV integer, NUM_CUPOM bigint, PRIMARY KEY (DEVOLUCAO, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS DEVOL_BONIFICACAO (CODIGO_DEVOL integer, CODIGO_BONIFICACAO integer, PRODUTO_ID integer,
  QUANTIDADE double precision, PRIMARY KEY (CODIGO_DEVOL, CODIGO_BONIFICACAO, PRODUTO_ID));

-- Return reasons (devolucao/cadastro/motivos; also cadastro/devol/motivo)
CREATE TABLE IF NOT EXISTS DEVOL_MOTIVO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(60),
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

-- Old-style returns (devolucao/cadastro/devolucao)
CREATE TABLE IF NOT EXISTS DEVOLUCAO (CODIGO integer PRIMARY KEY, VALORPRODUTOS double precision DEFAULT 0, DESCONTO double precision DEFAULT 0,
  ACRESCIMO double precision DEFAULT 0, VALORDEVOLUCAO double precision DEFAULT 0, MOTIVO smallint, OBSERVACAO varchar(250),
  SITUACAO smallint DEFAULT 0, SITUACAO_DATA timestamp, SITUACAO_LOJA smallint, SITUACAO_PDV smallint, SITUACAO_COO integer,
  CLIENTE_CODIGO integer, CLIENTE_CPF_CNPJ varchar(20), CLIENTE_NOME varchar(50), CLIENTE_ENDERECO varchar(60), CLIENTE_BAIRRO varchar(60),
  CLIENTE_CIDADE varchar(30), CLIENTE_UF varchar(2), DATAREFERENCIA timestamp, LOJA integer,
  DATAINCLUSAO timestamp DEFAULT CURRENT_TIMESTAMP, USUARIOINCLUSAO integer, LOJAINCLUSAO integer DEFAULT 0,
  DATAALTERACAO timestamp DEFAULT CURRENT_TIMESTAMP, USUARIOALTERACAO integer, LOJAALTERACAO integer DEFAULT 0);

CREATE TABLE IF NOT EXISTS DEVOLUCAO_PRODUTOS (CODIGO integer, SEQUENCIAL smallint, DIGITO_ID smallint DEFAULT 0, CODIGOPRODUTO bigint,
  EMBALAGEM smallint, DESCPRODUTO varchar(50), CODIGO_ALIQUOTA smallint, TIPO_ALIQUOTA varchar(1), PERC_ALIQUOTA real, QUANTIDADE smallint,
  QTDECAIXA real, DESCCAIXA varchar(50), PRECO_UNITARIO real, PRECO_TOTAL real, DESCONTO real DEFAULT 0, ACRESCIMO real DEFAULT 0,
  PRECOLIQUIDO real DEFAULT 0, DESCRATEADO double precision DEFAULT 0, ACRESCRATEADO double precision DEFAULT 0, LOJA integer, PDV integer,
  COO bigint, NSUINICIAL bigint, VENDEDOR integer,
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer,
  LOJAALTERACAO integer, PRIMARY KEY (CODIGO, SEQUENCIAL));

-- NFC-e customers (cadastro/nfce/clientes/ClientesNFCe; read by Devol)
CREATE TABLE IF NOT EXISTS NFCE_CLIENTES (CPF bigint PRIMARY KEY, IDTIPOCLIENTE integer, NOME varchar(60), ENDERECO varchar(60),
  NUMERO integer, COMPLEMENTO varchar(60), BAIRRO varchar(60), CODIGOIBGE double precision, CIDADE varchar(60), ESTADO varchar(2),
  CEP varchar(10), CODPAIS integer, PAIS varchar(60), DDDTELEFONE varchar(5), TELEFONE varchar(20), EMAIL varchar(100),
  INSCESTADUAL varchar(20), INSCMUNICIPAL varchar(20), INSCSUFRAMA varchar(20), SEQUENCIAL smallint);

-- Empty-bottle return slips (devolucao/vasilhame; also cadastro/vasilhame/impressao)
CREATE TABLE IF NOT EXISTS VASILHAME_CAPA (CODIGO integer PRIMARY KEY, CODIGO_BARRA varchar(20), DATA_CRIACAO timestamp, USUARIO integer,
  SITUACAO integer DEFAULT 0, TIPO_MOVIMENTACAO integer, MOTIVO integer, LOJA integer,
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS VASILHAME_ITENS (CODIGO_CAPA integer, CODIGO_PRODUTO bigint, QUANTIDADE integer, PRIMARY KEY (CODIGO_CAPA, CODIGO_PRODUTO));

-- Price snapshots of the PDVs (relatorio/produtosalterados/RelProdutosAlteradosPdv)
CREATE TABLE IF NOT EXISTS PRODUTOS_PDV (LOJA integer, DATA timestamp, TIPO integer, PRODUTO_ID bigint, SEQUENCIA smallint,
  DESCRICAO_COMPLETA varchar(60), PRECO_VENDA double precision, PRECO_PROMOCAO double precision, DATA_INICIO_PROM timestamp,
  DATA_FIM_PROM timestamp, PRECO_CLUBE double precision, DATA_FIM_CLUBE timestamp);

CREATE TABLE IF NOT EXISTS PRODUTOS_PDV_ATAC (LOJA integer, DATA timestamp, TIPO integer, PRODUTO_ID bigint, SEQUENCIA smallint,
  TIPOPRECO smallint, TIPOVENDA smallint, QTDE01 double precision, TIPO01 smallint, VALOR01 double precision, SEQ01 smallint, QTDE02 double precision, TIPO02 smallint, VALOR02 double precision, SEQ02 smallint, QTDE03 double precision, TIPO03 smallint, VALOR03 double precision, SEQ03 smallint, QTDE04 double precision, TIPO04 smallint, VALOR04 double precision, SEQ04 smallint, QTDE05 double precision, TIPO05 smallint, VALOR05 double precision, SEQ05 smallint,
  PAIPRODUTO_ID bigint, PAISEQUENCIA smallint, MULTIPLO smallint, TIPOREF smallint, VALORREF double precision);

-- Sales orders (DAV) read by the goal statistics (estatistica/meta: ManagerEstatisticaMerc, EstatisticaServico)
CREATE TABLE IF NOT EXISTS AV_PEDIDO (ID_PEDIDO bigint PRIMARY KEY, ID_LOJA integer, ID_VENDEDOR integer, DATAEMISSAO timestamp,
  STATUS smallint, FINALIDADE_PEDIDO smallint DEFAULT 0, VLRTOTAL double precision DEFAULT 0, VLRACRESCIMO double precision DEFAULT 0);

CREATE TABLE IF NOT EXISTS AV_PEDIDOITENS (ID_PEDIDO bigint, ID_SEQUENCIA integer, PRODUTO_ID bigint, QTDE double precision,
  PRECOTOTAL double precision, TIPOSERVICO smallint DEFAULT 0, OPORTUNIDADE smallint DEFAULT 0, ITENSOPORTUNIDADE integer DEFAULT 0,
  ID_PEDIDOPAI bigint, ID_SEQUENCIAPAI integer, ID_SEQUENCIAPAGTOPAI integer);

CREATE TABLE IF NOT EXISTS AV_PEDIDOITENSOPORTUNIDADE (ID_PEDIDO bigint, TIPOSERVICO smallint, QTDOPORTUNIDADE integer, CONVERTIDOS integer);

CREATE TABLE IF NOT EXISTS AV_PEDIDOPLANOS (ID_PEDIDO bigint, ID_SEQUENCIA integer, ID_FORMAPAGTO integer, ID_FINANCEIRA integer);

CREATE TABLE IF NOT EXISTS ATUALIZADORCAPA (CODATUALIZACAO integer, CODIGO integer, CODOPERADOR integer, DATAAPLICACAO timestamp, DATACOMPILACAO timestamp, DATAVERSAO timestamp, NOME varchar(250), PATH varchar(250), PATHAPLICACAO varchar(250), PROCESSOSERVICO varchar(250), SITUACAO smallint, TIPOARQUIVO varchar(250), VERSAO varchar(250));

CREATE TABLE IF NOT EXISTS ATUALIZADORCOMPONENTE (CODIGO integer, CODIGOCAPA integer, CODIGOCOMPONENTE integer, CODIGOLOJA integer, IP varchar(250), PORTA integer, SITUACAO smallint, STATUS integer, TIPO varchar(250));

CREATE TABLE IF NOT EXISTS ATUALIZADORLOG (CODIGO integer, CODIGOATUALIZACAO integer, CODIGOCAPA integer, DATACONSULTA timestamp, DATAULTIMACONEXAO timestamp, STATUSATUALIZACAO integer, STATUSCONEXAO integer, STATUSUPLOAD integer, TERMINAIS integer);

CREATE TABLE IF NOT EXISTS AUTOMACAO (ALTERADO smallint, ASSINA varchar(250), CODIGO_AUTOMACAO bigint, DATAALTERACAO timestamp, DIGITO_AUTOMACAO smallint, EMITEETIQUETA smallint, PICTURE_HASH varchar(250), PICTURE_ID bigint, PRODUTO_ID bigint, SEQ_EMBALAGEM smallint, TIPO_CODIGO smallint, TRANSFERE smallint);

CREATE TABLE IF NOT EXISTS AUTOR (CODIGO integer, NOME varchar(250));

CREATE TABLE IF NOT EXISTS AUTORIZACAO_CREDITO (AUTORIZACAO varchar(250), CODIGO double precision, CRIACAO_DATA timestamp, CRIACAO_USUARIO integer, DATA_VALIDADE timestamp, DESCRICAO01 varchar(250), DESCRICAO02 varchar(250), DESCRICAO03 varchar(250), DESCRICAO04 varchar(250), DESCRICAO05 varchar(250), LOJA integer, SITUACAO smallint, TIPO_CREDITO integer, USO_CUPOM integer, USO_DATA timestamp, USO_LOJA integer, USO_PDV integer, VALOR double precision);

CREATE TABLE IF NOT EXISTS BONIFICACAO (CODIGO integer, DATAFIM timestamp, DATAINI timestamp, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS BONIFICACAO_PRODUTO (CODIGO integer, LOJA integer, PRECO double precision, PRODUTO_ID integer);

CREATE TABLE IF NOT EXISTS CARGA_PROCESSO (ARQLINUX varchar(250), ARQWINDOWS varchar(250), CANCEL_DATA timestamp, CANCEL_USUARIO integer, CODIGO integer, CRIACAO_DATA timestamp, CRIACAO_USUARIO integer, DESCRICAO varchar(250), LIBERACAO_DATA timestamp, LIBERACAO_USUARIO integer, SITUACAO smallint, SIZELINUX integer, SIZEWINDOWS integer);

CREATE TABLE IF NOT EXISTS CARGA_PROCESSO_COMP (CODIGO integer, COMPONENTE integer, LOJA integer);

CREATE TABLE IF NOT EXISTS CASADINHA (CODIGO integer, CODIGOINTEGRACAO varchar(250), CODIGOINTEGRACAOAUX varchar(20), CUPONAGEM varchar(250), DATAFINAL timestamp, DATAINICIAL timestamp, DESCRICAO varchar(250), FIDELIDADE smallint, FINALIZADORA smallint, IMAGEM varchar(250), MENSAGEM varchar(250), PRIORIDADE integer, PRODUTOORIGEM smallint, QUANTIDADE double precision, QUANTIDADEMAXIMA integer, QUANTIDADEPROMOVIDA double precision, SITUACAO smallint, TIPO smallint, TIPODESCONTO smallint, TIPOPRECO smallint, TIPOPROMOVIDO smallint, TIPO_ACUMULADO_ORIGEM smallint, TIPO_CAMPANHA smallint, UNIDADEMEDIDA smallint, VALORMINIMO double precision, VALOR_RATEAR_ITENS double precision);

CREATE TABLE IF NOT EXISTS CASADINHA_BINS (BIN varchar(250), CARTAO varchar(250), CODIGOCASADINHA bigint);

CREATE TABLE IF NOT EXISTS CASADINHA_LOJA (CODIGO integer, CODIGOCASADINHA integer, TIPO smallint);

CREATE TABLE IF NOT EXISTS CASADINHA_MERC (CODIGOCASADINHA integer, MERCADOLOGICO1 integer, MERCADOLOGICO2 integer, MERCADOLOGICO3 integer, MERCADOLOGICO4 integer, MERCADOLOGICO5 integer, QUANTIDADE double precision, TIPO smallint, VALOR double precision);

CREATE TABLE IF NOT EXISTS CASADINHA_PRODUTOS (CHAVE integer, CODIGOCASADINHA integer, CODIGOPRODUTO bigint, FATOR real, PERCENTUAL double precision, PRODUTOPAI bigint, QUANTIDADE double precision, SEQUENCIA smallint, SEQUENCIAPAI smallint, TIPO smallint, TIPOCHAVE integer, TIPODESCONTO smallint, VALOR double precision);

CREATE TABLE IF NOT EXISTS CHAMADO_PDV (CODIGO bigint, DATA_BAIXA timestamp, DATA_INCLUSAO timestamp, DATA_MOVIMENTACAO timestamp, LOJA integer, MENSAGEM varchar(250), MOTIVO integer, NIVEL smallint, NUM_PDV integer, OBSERVACAO varchar(250), OPERADOR integer, SITUACAO smallint, USUARIO_BAIXA integer);

CREATE TABLE IF NOT EXISTS CLASSE_TERAPEUTICA (CODIGO integer, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS CLASSIFICACAO (CODIGO integer, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS COMPONENTES (CODIGO integer, CODINTEGRACAO varchar(250), DATADESATIVACAO timestamp, DATAINCLUSAO timestamp, FUNCAO integer, INTERVENCAO smallint, IP varchar(250), LOCALIZACAO varchar(250), LOJA integer, MODELOCUPOM varchar(250), MODELOECF varchar(250), NFCE smallint, SERIE varchar(250), TIPO varchar(250), TIPOARREDMAPA smallint, VASILHAME smallint);

CREATE TABLE IF NOT EXISTS COMPONENTES_DIA (COMPONENTE integer, DATAFIM timestamp, DATAINCLUSAO timestamp, DATAINICIO timestamp, LOJA integer, NSU bigint, OPERADOR integer, SITUACAO smallint, TIPO varchar(250));

CREATE TABLE IF NOT EXISTS COMPONENTES_GERARINTER (CODIGO integer, DATAFIM timestamp, DATAINICIO timestamp, LOJA integer, MOTIVO integer, OBSERVACAO varchar(250), PDV integer, USUARIO integer);

CREATE TABLE IF NOT EXISTS COMPONENT_POS (ID integer, SERIAL_TICKET integer, SERIAL_TICKET_CONTINGENCY integer, STORE_ID integer);

CREATE TABLE IF NOT EXISTS COMPRADORES (CODIGO integer, DATAALTERACAO timestamp, NOME varchar(250));

CREATE TABLE IF NOT EXISTS COMPS_INFO (LOJA integer, SEQUENCIAL integer, TIPO integer, VALOR varchar(250));

CREATE TABLE IF NOT EXISTS CONFIG_DESCONTO (AUTORIZADESCITEM double precision, AUTORIZADESCNEGOCIACAO double precision, AUTORIZADESCPEDIDO double precision, ID_DESCONTO integer);

CREATE TABLE IF NOT EXISTS CSC (CODIGO bigint, ID_TOKEN bigint, RADICAL_CNPJ varchar(250), TOKEN varchar(250), UF varchar(250));

CREATE TABLE IF NOT EXISTS CUPDESC_CAMPANHA (BAIXA_CUPOM integer, CANCEL_DATA timestamp, CANCEL_USUARIO integer, CODIGO integer, CPNG_DESCONTO varchar(250), CPNG_GERACAO varchar(250), CPNG_USO varchar(250), CRIACAO_DATA timestamp, CRIACAO_USUARIO integer, DATA_FIM timestamp, DATA_INICIO timestamp, DATA_INICIOUSO varchar(250), DATA_VENCTO varchar(250), DESCRICAO varchar(250), NRO_ULTI_CUPOM integer, PROFISSAO integer, QTDEMAXCUPONS integer, SITUACAO integer, TIPO integer, TIPO_DESCONTO integer);

CREATE TABLE IF NOT EXISTS CUPDESC_CUPOM (ASSINA varchar(250), CAMPANHA integer, CANCEL_DATA timestamp, CANCEL_USUARIO integer, CODIGO integer, CPF varchar(250), CRIACAO_CUPOM integer, CRIACAO_DATA timestamp, CRIACAO_LOJA integer, CRIACAO_ORIGEM integer, CRIACAO_PDV integer, CRIACAO_USUARIO integer, DATAINICIOUSO timestamp, DATAVALIDADE timestamp, DIGITO_CAMPANHA integer, ID varchar(30), ORIGEM_USO smallint, PROCESSO integer, SITUACAO integer, USO_CUPOM integer, USO_DATA timestamp, USO_LOJA integer, USO_ORIGEM integer, USO_PDV integer, USO_USUARIO integer, VALOR double precision, VALORGERADO double precision);

CREATE TABLE IF NOT EXISTS CUPDESC_CUPOM_CONTROLE (ID_CUPOM varchar(250), SITUACAO integer, USO_CPF varchar(14), USO_CUPOM integer, USO_DATA timestamp, USO_LOJA integer, USO_NFCE_SAT bigint, USO_PDV integer);

CREATE TABLE IF NOT EXISTS CUPDESC_LINHA (CODIGO integer, SEQUENCIA integer, TEXTO varchar(250), TIPO integer);

CREATE TABLE IF NOT EXISTS CUPDESC_LOJA (CODIGO integer, LOJA integer);

CREATE TABLE IF NOT EXISTS CUPDESC_PROCESSO (CAMPANHA integer, CODIGO integer, DATA timestamp, DATAFINAL timestamp, DATAINICIAL timestamp, HORA varchar(8), QTDECUPONS integer, SITUACAO smallint, USUARIO integer, VALOR double precision);

CREATE TABLE IF NOT EXISTS CUPPROM_CUPOM (CODIGO bigint, CUPOM varchar(250), SITUACAO smallint, USO_CUPOM integer, USO_DATA timestamp, USO_HORA timestamp, USO_LOJA bigint, USO_OPERADOR integer, USO_PDV integer);

CREATE TABLE IF NOT EXISTS CUPPROM_TIPO (CODIGO integer, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS DCB (CODIGO integer, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS DESCONTO_ESPECIAL (AUTORIZACAO varchar(250), CODIGO integer, CRIACAO_DATA timestamp, CRIACAO_USUARIO integer, DATA_VALIDADE timestamp, DESCRICAO01 varchar(250), DESCRICAO02 varchar(250), DESCRICAO03 varchar(250), DESCRICAO04 varchar(250), DESCRICAO05 varchar(250), LOJA integer, PRODUTO_ID bigint, SEQUENCIAL smallint, SITUACAO smallint, TIPO smallint, USO_CUPOM integer, USO_DATA timestamp, USO_LOJA integer, USO_PDV integer, VALOR double precision);

CREATE TABLE IF NOT EXISTS DESENVOLVEDOR (ASSINA varchar(40), BAIRRO varchar(250), CEP varchar(250), CIDADE varchar(250), CNPJ double precision, CODIGO integer, DDD varchar(250), DESCRICAO varchar(250), ENDERECO varchar(250), FAX varchar(250), INSCESTADUAL varchar(250), INSCMUNICIPAL varchar(250), NOME_PAFECF varchar(250), RAZAOSOCIAL varchar(250), TELEFONE varchar(250), UF varchar(250));

CREATE TABLE IF NOT EXISTS EMBALAGEM (ALTERADO smallint, CESTABASICA smallint, DATAALTERACAO timestamp, DESCRICAO varchar(250), DESCRICAO_COMPLETA varchar(250), DIGITA_PRECO smallint, EMITEETIQUETA smallint, EMITEVALE integer, FAIXA_CLUBE_ID integer, FAIXA_PRECO_ID integer, FATOR_SUGESTAO_PRECO real, IMAGEM varchar(250), INGREDIENTES integer, MAXSEQUENCIA smallint, NUTRICIONAL bigint, PER_DESCONTO_SMART smallint, PESO_EMBALAGEM real, PESO_MAXIMO double precision, PESO_MINIMO double precision, PRAZO_VALIDADE integer, PRODUTO_ID bigint, QTD_MULTIPLO real, QTD_PRODUTO real, RECEITA smallint, RELACIONA_FATOR smallint, SEQUENCIA smallint, TARA real, TARA_MAXIMO real, TARA_MINIMO real, TIPO_ETIQUETA_GONDOLA smallint, TIPO_ETIQUETA_PRODUTO smallint, TIPO_PRAZO_VALIDADE smallint, TRANSFERE smallint, VAL_DESCONTO_SMART double precision);

CREATE TABLE IF NOT EXISTS EMBALAGEM_ATACADO (ALTERADO integer, DATAALTERACAO timestamp, DTFIM timestamp, DTINICIO timestamp, LOJA integer, MULTIPLO smallint, PAIPRODUTO_ID double precision, PAISEQUENCIA smallint, PRODUTO_ID bigint, QTDE01 double precision, QTDE02 double precision, QTDE03 double precision, QTDE04 double precision, QTDE05 double precision, QTDEMAXIMA double precision, SEQ01 smallint, SEQ02 smallint, SEQ03 smallint, SEQ04 smallint, SEQ05 smallint, SEQUENCIA smallint, TIPO01 smallint, TIPO02 smallint, TIPO03 smallint, TIPO04 smallint, TIPO05 smallint, TIPOPRECO smallint, TIPOREF smallint, TIPOVENDA smallint, VALOR01 double precision, VALOR02 double precision, VALOR03 double precision, VALOR04 double precision, VALOR05 double precision, VALORREF double precision);

CREATE TABLE IF NOT EXISTS EMBALAGEM_INDUS (AGREGAR_ESTOQUE smallint, CONVERTER_UNIDADE_ESTOQUE smallint, CONV_ORD_ENCO smallint, LOJA integer, PRODUTO_ID bigint, PRODUTO_ID_ENCO bigint, PRODUTO_ID_PRIMA bigint, SEQUENCIA smallint, SUJEITO_INDUS smallint, TIPO_PRODUTO varchar(250), USA_DET_ITEM_PED smallint);

CREATE TABLE IF NOT EXISTS EMBALAGEM_LOJA (ALTERADO smallint, ASSINA varchar(250), CUSTO_MEDIO_COM_ICMS double precision, CUSTO_MEDIO_SEM_ICMS double precision, CUSTO_ULTIMA_ENTRADA_COM_ICMS double precision, CUSTO_ULTIMA_ENTRADA_SEM_ICMS double precision, DATAALTERACAO timestamp, DATA_FIM_CLUBE timestamp, DATA_FIM_PONTOS timestamp, DATA_FIM_PROM timestamp, DATA_INICIO_CLUBE timestamp, DATA_INICIO_PONTOS timestamp, DATA_INICIO_PROM timestamp, DESCRICAO_AUX varchar(250), EMPILHAMENTO integer, ENTREGA integer, FRENTE integer, IDENTIFICAVENDEDOR smallint, LOJA integer, PERC_MAX_DESCONTO real, PONTOS double precision, PRECO_ANTECIPADO double precision, PRECO_CLUBE double precision, PRECO_PRAZO double precision, PRECO_PROMOCAO double precision, PRECO_VENDA double precision, PRODUTO_ID bigint, PROFUNDIDADE integer, QTDE_MAXDIGITACAO smallint, QTD_ETIQUETA_GONDOLA integer, QTD_MAX_PROMOCAO double precision, SEQUENCIA smallint, SEQ_ALT_PROD integer, SITUACAO smallint, TIPO_CALCULO varchar(250), TIPO_ETIQUETA_GONDOLA smallint);

CREATE TABLE IF NOT EXISTS EMBALAGEM_LOJA_UF (FATOR double precision, ID_LOJA bigint, ID_PRODUTO bigint, UF_DESTINO varchar(250));

CREATE TABLE IF NOT EXISTS EMBALAGEM_PRECO (ALTERADO smallint, DATA_FINAL timestamp, DATA_INICIAL timestamp, LOJA integer, PRECO_VENDA double precision, PRODUTO_ID bigint, SEQUENCIA smallint, TABELA integer, TIPO_PRECO smallint);

CREATE TABLE IF NOT EXISTS EMB_LOJA_CARTAZ (IDENTIFICADOR varchar(60), LOJA integer, ORDEM integer, PRODUTO integer, SEQUENCIA integer, TIPO integer);

CREATE TABLE IF NOT EXISTS ESTOQUE (ASSINA varchar(250), DATA timestamp, ESTOQUE real, LOJA integer, PRODUTO integer);

CREATE TABLE IF NOT EXISTS FORNECEDORES (ADICIONALFINANCEIRO double precision, BAIRRO varchar(250), CEP varchar(250), CGC double precision, CIDADE varchar(250), CODIGO integer, CODIGOINTEGRACAO varchar(250), CONTATO varchar(250), CXPOSTAL varchar(250), DATAALTERACAO timestamp, DATAATUALIZACAO timestamp, DATACADASTRO timestamp, DESCONTOFINANCEIRO double precision, DIAS1 integer, DIAS2 integer, DIAS3 integer, DIAS4 integer, ENDERECO varchar(250), ESTADO varchar(250), FAX varchar(250), FRETE varchar(250), INSCRICAOESTADUAL varchar(250), NOMEFANTASIA varchar(250), OBSERVACAO varchar(250), PRAZOENTREGA smallint, RAZAOSOCIAL varchar(250), TELECONTATO varchar(250), TELEFONE varchar(250), TELEX varchar(250), TIPOPRAZO varchar(250));

CREATE TABLE IF NOT EXISTS GRUPO (CODIGO integer, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS GRUPO_CAMPANHA (CODIGO bigint, DESCRICAO varchar(250));

CREATE TABLE IF NOT EXISTS GRUPO_CAMPANHA_LISTA (CODIGO bigint, CODIGO_CAMPANHA integer, PRIORIDADE integer);

CREATE TABLE IF NOT EXISTS IMPOSTO_LOJA (ADREMICMSRET double precision, ALIQUOTA real, ALIQUOTA_REDUCAO double precision, ALTERADO integer, ASSINA varchar(250), CFOPCFE integer, COD_BEN_FIS varchar(250), COD_INTEGRACAO varchar(250), IMPOSTOTOTAL double precision, IMP_ESTADUAL double precision, IMP_FEDERAL double precision, IMP_MUNICIPAL double precision, IPI double precision, LOJA integer, MOTDESICMS smallint, PERC_ARREC double precision, PERC_DESPESAS double precision, PERC_REDUCAO_BASE double precision, PICMSEFET double precision, PRODUTO_ID bigint, SEQUENCIA smallint, SITUACAOTRIBUTARIA varchar(250), TIPO_ALIQUOTA varchar(250));

CREATE TABLE IF NOT EXISTS KITCAPA (CODIGO bigint, DATAALTERACAO timestamp, DESCRICAO varchar(250), LOJA integer);

CREATE TABLE IF NOT EXISTS KITITENS (CODIGO bigint, DATAALTERACAO timestamp, DATAFINAL timestamp, DATAINICIAL timestamp, DATA_FIM_CLUBE timestamp, DATA_INICIO_CLUBE timestamp, FATORPRECOCUSTO double precision, FATORPRECOVENDA double precision, LOJA integer, PRECOCUSTO double precision, PRECOVENDA double precision, PRECO_CLUBE double precision, PRECO_FINAL double precision, PRODUTO_ID integer, QUANTIDADE double precision, SEQUENCIA integer, TIPOPRECO smallint);

CREATE TABLE IF NOT EXISTS KITLOJAS (CODIGO integer, LOJA integer, LOJA_CAPA integer);

CREATE TABLE IF NOT EXISTS LIVRO_ISBN (ISBN double precision, PRODUTO_ID double precision);

CREATE TABLE IF NOT EXISTS LOCAL_VENDA (DESCRICAO varchar(250), ID integer);

CREATE TABLE IF NOT EXISTS LOJASAUTOMATICO (CHAVE integer, CODIGO integer, HORAABERTURA varchar(250), HORACONSISTENCIA varchar(250), HORAINTEGRACAO varchar(250), HORAINTEGRACAOA varchar(250), HORAINTEGRACAOB varchar(250), HORAPRODUTOS varchar(250), TIPO integer);

CREATE TABLE IF NOT EXISTS LOJASAUTOMATICO_EXPORTACAO (CHAVE integer, CODIGO integer, HORA varchar(250), TIPO integer);

CREATE TABLE IF NOT EXISTS LOJA_IP (IP_FINAL varchar(250), IP_INICIAL varchar(250), LOJA integer);

CREATE TABLE IF NOT EXISTS LOJA_SE (CEP bigint, CIDADE varchar(250), CNPJ_CPF bigint, EMAIL varchar(250), ENDERECO varchar(250), MCC integer, NOME_FANTASIA varchar(250), NUMEROLOJA bigint, PAIS varchar(250), SOFT_DESCRIP varchar(250), TELEFONE bigint, UF varchar(250));

CREATE TABLE IF NOT EXISTS MERCADOLOGICOS (DESCRICAO varchar(250), MERCADOLOGICO1 integer, MERCADOLOGICO2 integer, MERCADOLOGICO3 integer, MERCADOLOGICO4 integer, MERCADOLOGICO5 integer);

CREATE TABLE IF NOT EXISTS NFCE_LOJA_JOBS (ID_JOB integer, ID_LOJA integer, ID_OPERACAO integer);

CREATE TABLE IF NOT EXISTS NOTIFICAR (DATACRIACAO timestamp, DATAENVIO timestamp, ID integer, LOJA integer, MENSAGEM_ACOMPANHAMENTO varchar(250), NIVEL smallint, SITUACAO smallint, SUBJECT varchar(250), TIPO integer);

CREATE TABLE IF NOT EXISTS NOTIFICAR_CORPO (DESCRICAO varchar(250), ID integer, SEQUENCIAL integer);

CREATE TABLE IF NOT EXISTS NOTIFICAR_TIPOS_USERS (TIPO integer, USUARIO integer);

CREATE TABLE IF NOT EXISTS NOTIFICAR_USUARIOS (EMAIL varchar(250), ID integer, SEQUENCIAL integer, USUARIO integer);

CREATE TABLE IF NOT EXISTS PARAMETROS_EMAIL (CODIGO integer, PARAMETRO varchar(250), TIPO integer);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_KIT_CAPA (CODIGO bigint, DATA_FINAL timestamp, DATA_INCLUSAO timestamp, DATA_INICIAL timestamp, DESCRICAO varchar(250), STATUS integer, TIPO integer, USUARIO_INCLUSAO integer);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_KIT_ITENS (CODIGOKIT integer, CODIGO_CAPA integer, DATA_ATUALIZACAO timestamp, PRECO_VENDA double precision, PRECO_VENDA_ANTERIOR double precision, PRODUTO_ID integer, SEQUENCIA integer);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_KIT_LOJAS (CODIGO_CAPA integer, CODIGO_LOJA integer, DATA_ATUALIZACAO timestamp);

CREATE TABLE IF NOT EXISTS PRODUTOS_GARANTIA (GARANTIA_ID bigint, PRODUTO_ID bigint);

CREATE TABLE IF NOT EXISTS TABELA_ALTERADA (ASSINA varchar(250), CODIGO integer, DATA timestamp, LOJA integer, PDV integer);

CREATE TABLE IF NOT EXISTS VAL_COMP_SANGRIA (LOJA integer, VALOR double precision);

-- Professions a discount campaign can target (cadastro/cupdesc/lojas/LojasCampanha)
CREATE TABLE IF NOT EXISTS CST_PROFISSOES (CODIGO integer, DESCRICAO varchar(60));

-- Registers
CREATE TABLE IF NOT EXISTS MARCA (CODIGO bigint PRIMARY KEY, DESCRICAO varchar(50));

CREATE TABLE IF NOT EXISTS FAMILIA (CODIGO varchar(20) PRIMARY KEY, DESCRICAO varchar(60), DATAINCLUSAO timestamp, USUARIOINCLUSAO integer,
  LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS PRODUTO_REFERENCIA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(60));

CREATE TABLE IF NOT EXISTS PRODUTOS_COMBUSTIVEL (PRODUTO_ID bigint PRIMARY KEY, CODIGOANP integer, DATAINCLUSAO timestamp, USUARIOINCLUSAO integer,
  LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS PRODUTOS_NUTRICIONAL (PRODUTO_ID bigint PRIMARY KEY, LAYOUT varchar(60), LINHA01 varchar(60), LINHA02 varchar(60), LINHA03
  varchar(60), LINHA04 varchar(60), LINHA05 varchar(60), LINHA06 varchar(60), LINHA07 varchar(60), LINHA08 varchar(60), LINHA09 varchar(60), LINHA10
  varchar(60), LINHA11 varchar(60), LINHA12 varchar(60), LINHA13 varchar(60), LINHA14 varchar(60), LINHA15 varchar(60), LINHA16 varchar(60), LINHA17
  varchar(60), LINHA18 varchar(60), LINHA19 varchar(60), LINHA20 varchar(60), TIPOINFNUTRICIONAL smallint, PORCAO double precision, TIPOPORCAO
  smallint, DESCPORCAO varchar(60), TIPO01 smallint, QTDE01 double precision, TIPOQTDE01 smallint, VD01 double precision, TIPO02 smallint, QTDE02
  double precision, TIPOQTDE02 smallint, VD02 double precision, TIPO03 smallint, QTDE03 double precision, TIPOQTDE03 smallint, VD03 double precision,
  TIPO04 smallint, QTDE04 double precision, TIPOQTDE04 smallint, VD04 double precision, TIPO05 smallint, QTDE05 double precision, TIPOQTDE05
  smallint, VD05 double precision, TIPO06 smallint, QTDE06 double precision, TIPOQTDE06 smallint, VD06 double precision, TIPO07 smallint, QTDE07
  double precision, TIPOQTDE07 smallint, VD07 double precision, TIPO08 smallint, QTDE08 double precision, TIPOQTDE08 smallint, VD08 double precision,
  TIPO09 smallint, QTDE09 double precision, TIPOQTDE09 smallint, VD09 double precision, TIPO10 smallint, QTDE10 double precision, TIPOQTDE10
  smallint, VD10 double precision, TIPO11 smallint, QTDE11 double precision, TIPOQTDE11 smallint, VD11 double precision, TIPO12 smallint, QTDE12
  double precision, TIPOQTDE12 smallint, VD12 double precision, MEDIDACASEIRA integer, DECIMALMEDIDACASEIRA smallint, TIPOMEDIDACASEIRA smallint,
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS PRODUTOS_INDICETECNICO (PRODUTO_ID bigint, COMPOSICAO bigint, FATOR double precision, PRIMARY KEY (PRODUTO_ID, COMPOSICAO));

CREATE TABLE IF NOT EXISTS TIPOS_SERVICOS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(30), DESCRICAORELACIONAL varchar(30), VISIVEL smallint, PERC_IOF double precision);

CREATE TABLE IF NOT EXISTS CONFIG_MENU_FUNC_PDV (GRUPO integer, SUBGRUPO integer, CODIGO integer, FUNCAO integer, DESCRICAO varchar(60));

CREATE TABLE IF NOT EXISTS LOCAISPRODUCAO (LOJA integer, LOCAL integer, PRIMARY KEY (LOJA, LOCAL));

CREATE TABLE IF NOT EXISTS LOCAISPRODUCAO_PRODUTO (LOJA integer, PRODUTO bigint, LOCAL integer, PRIMARY KEY (LOJA, PRODUTO));

-- Log of the weighing batches (PESAGEM, PESAGEM_PRODUTO are further down)
CREATE TABLE IF NOT EXISTS PESAGEM_LOG (ID_PROCESSO integer, CODIGO_CAPA integer, DATA timestamp, USUARIO integer, SITUACAO smallint);

-- Goals (meta)
CREATE TABLE IF NOT EXISTS META (CODIGO integer PRIMARY KEY, DATA timestamp, TIPO_META smallint DEFAULT 0);

CREATE TABLE IF NOT EXISTS META_MERCGERAL (CODIGOMETA integer, LOJA integer, MERC1 integer, MERC2 integer, MERC3 integer, MERC4 integer, MERC5 integer,
  VALOR double precision, QUANTIDADE double precision);

CREATE TABLE IF NOT EXISTS META_OPERSERV (CODIGOMETA integer, OPERADOR integer, LOJA integer, TIPO_SERVICO smallint, VALOR double precision);

CREATE TABLE IF NOT EXISTS META_PERCVENDADIA (DATA timestamp PRIMARY KEY, PERCENTUAL double precision);

-- NFC-e (jobs, SEFAZ URLs, customers, starting numbers)
CREATE TABLE IF NOT EXISTS NFCE_JOB (ID_JOB bigint PRIMARY KEY, DESCRICAO varchar(60), STATUS smallint, PORTA integer, MODELO integer, UF varchar(2), TIPO_AMBIENTE smallint);

CREATE TABLE IF NOT EXISTS NFCE_JOB_PARAMETRO (ID_JOB bigint, ID_PARAMETRO integer, PARAMETRO varchar(250), PRIMARY KEY (ID_JOB, ID_PARAMETRO));

CREATE TABLE IF NOT EXISTS NFCE_JOB_OPERACAO (ID_JOB bigint, ID_OPERACAO integer, PRIMARY KEY (ID_JOB, ID_OPERACAO));

CREATE TABLE IF NOT EXISTS NFCE_OPERACAO (ID_OPERACAO integer PRIMARY KEY, DESCRICAO varchar(60));

CREATE TABLE IF NOT EXISTS NFCE_PARAMETRO (ID_PARAMETRO integer PRIMARY KEY, DESCRICAO varchar(60), USA_JOB smallint);

CREATE TABLE IF NOT EXISTS NFCE_MODELO_AUTORIZADOR (ID_MODELO integer PRIMARY KEY, DESCRICAO varchar(60));

CREATE TABLE IF NOT EXISTS NFCE_SEFAZ_URL (UF varchar(2), NFCE_TIPOAMBIENTE smallint, NFCE_URL_CONSULTA_CHAVE varchar(250), NFCE_URL_CONSULTA_QRCODE varchar(250),
  NFCE_URL_AUTORIZACAO varchar(250), NFCE_URL_CONSULTA_NOTA varchar(250), NFCE_URL_INUTILIZACAO varchar(250), NFCE_URL_EVENTOS varchar(250),
  NFCE_URL_STATUS_SERVICO varchar(250), PRIMARY KEY (UF, NFCE_TIPOAMBIENTE));

CREATE TABLE IF NOT EXISTS NFCE_CLIENTESCOMP (CPF bigint, SEQUENCIAL smallint, NOME varchar(60), ENDERECO varchar(60), NUMERO integer, COMPLEMENTO varchar(60),
  BAIRRO varchar(60), CODIGOIBGE double precision, CIDADE varchar(60), ESTADO varchar(2), CEP varchar(10), PAIS varchar(60), DDDTELEFONE varchar(5),
  TELEFONE varchar(20), EMAIL varchar(100), PRIMARY KEY (CPF, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS NOTIFICAR_TIPOS (TIPO smallint PRIMARY KEY, DESCRICAO varchar(60));

CREATE TABLE IF NOT EXISTS NFCE_NUM_INIC (CODIGO integer PRIMARY KEY, DATA timestamp, LOJA integer, ID_USUARIO integer, PDV smallint, SERIENOTA smallint,
  NUMERONOTA bigint, SERIECONTINGENCIA smallint, NOTACONTINGENCIA bigint, TIPO smallint, STATUS smallint, MOTIVO varchar(250), DATAALTERACAO timestamp,
  CODREG varchar(60), ASSINATURA varchar(250));

CREATE TABLE IF NOT EXISTS CONTROLECOOINIC (CODIGO integer PRIMARY KEY, DATA timestamp, LOJA integer, ID_USUARIO integer, PDV smallint, NUMEROCUPOM bigint,
  TIPO smallint, STATUS smallint, MOTIVO varchar(250), DATAALTERACAO timestamp, CODREG varchar(60), ASSINATURA varchar(250));

CREATE TABLE IF NOT EXISTS STATE_RULES (ID_IBGE integer PRIMARY KEY, SERIAL_TICKET_CONTINGENCY smallint);

-- Manual invoices
CREATE TABLE IF NOT EXISTS NOTA_MANUAL (CODIGO bigint PRIMARY KEY, NOTA integer, SERIE varchar(3), LOJA integer, DATA timestamp,
  VALORPRODUTOS double precision, VALORFINAL double precision, DESCONTO double precision, ACRESCIMO double precision, OBSERVACAO varchar(250),
  SITUACAO smallint, CLIENTE_CODIGO integer, CLIENTE_CPF_CNPJ varchar(20), CLIENTE_NOME varchar(100), CLIENTE_ENDERECO varchar(60),
  CLIENTE_BAIRRO varchar(60), CLIENTE_CIDADE varchar(30), CLIENTE_UF varchar(2), TIPONOTA smallint, CLIENTE_EMAIL varchar(250),
  CLIENTE_INSCEST varchar(14), CLIENTE_END_NUM varchar(10), CLIENTE_CODMUNIC integer, CLIENTE_CEP varchar(9), CLIENTE_FONE varchar(11),
  VALORICMS double precision, NFE_CHAVE varchar(44), NFE_VERSAO varchar(10), NFE_PROTCREC varchar(15), ASSINA varchar(250));

CREATE TABLE IF NOT EXISTS NOTA_MANUAL_PROD (CODIGO bigint, SEQUENCIAL smallint, CODIGOPRODUTO bigint, EMBALAGEM smallint, DESCPRODUTO varchar(80),
  CODIGO_ALIQUOTA smallint, TIPO_ALIQUOTA varchar(2), PERC_ALIQUOTA double precision, QUANTIDADE double precision, QTDECAIXA double precision,
  DESCCAIXA varchar(20), PRECO_UNITARIO double precision, PRECO_TOTAL double precision, DESCONTO double precision, ACRESCIMO double precision,
  PRECOLIQUIDO double precision, COD_AUTOMACAO bigint, DIG_AUTOMACAO smallint, CODNCM double precision, SITUACAOTRIBUTARIA varchar(3),
  ASSINA varchar(250), PRIMARY KEY (CODIGO, SEQUENCIAL));

-- DAV tables re-signed by produto/assinatura/GerarAssinaDav
CREATE TABLE IF NOT EXISTS DAV_EMITIDO (CODIGO bigint PRIMARY KEY, DATA timestamp, VALOR double precision, COO_VENDA integer, ASSINA varchar(250));

CREATE TABLE IF NOT EXISTS DAV_EMITIDOPROD (CODIGO bigint, LOJA bigint, SEQUENCIAL integer, DATA_INCLUSAO timestamp, COD_AUTOMACAO bigint,
  DIGITO_AUTOMACAO smallint, DESCRICAO varchar(80), QUANTIDADE double precision, DESC_EMBALAGEM varchar(20), VALOR_UNITARIO double precision,
  DESCONTO double precision, ACRESCIMO double precision, VALOR_LIQUIDO double precision, TRIBUTACAO varchar(10), PERC_IMPOSTO double precision,
  CANCELADO smallint, ASSINA varchar(250), PRIMARY KEY (CODIGO, LOJA, SEQUENCIAL));

-- Dotz loyalty points
CREATE TABLE IF NOT EXISTS DOTZ_CONDICAO (CODIGO integer PRIMARY KEY, PRIORIDADE smallint, DESCRICAO varchar(50), DATA_INICIO timestamp, DATA_FIM timestamp,
  DIASSEMANA varchar(7), CODIGOPROMOCAO integer);

CREATE TABLE IF NOT EXISTS DOTZ_CONDICAO_PRODUTOS (CODIGO integer, SEQUENCIAL integer, TIPOORIGEM smallint, TIPO smallint, ORDEM integer, FABRICANTE integer,
  MERC1 integer, MERC2 integer, MERC3 integer, MERC4 integer, MERC5 integer, PRODUTO_ID bigint, EMBALAGEM smallint, QUANTIDADE double precision,
  TIPOPONTOS smallint, PONTOS double precision, PRIMARY KEY (CODIGO, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS DOTZ_CONDICAO_LOJAS (CODIGO integer, LOJA integer, PRIMARY KEY (CODIGO, LOJA));

CREATE TABLE IF NOT EXISTS DOTZ_CONDICAO_CLIENTES (CODIGO integer, CLIENTE_TIPO integer, STATUS_COMPRA integer, STATUS_PAGTO integer, TIPOPONTOS smallint,
  PONTOS integer, PRIMARY KEY (CODIGO, CLIENTE_TIPO, STATUS_COMPRA, STATUS_PAGTO));

CREATE TABLE IF NOT EXISTS CLIENTES_TIPO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(60));

-- Customers of the Digger database (getNovaConexao("DIGGER"), read by PrecoDiferenciado)
CREATE TABLE IF NOT EXISTS CSTAV_CLIENTES (CODIGO bigint PRIMARY KEY, NOME varchar(60));

-- Pooling groups
CREATE TABLE IF NOT EXISTS POOL_ESTAT (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), SITUACAO integer);

CREATE TABLE IF NOT EXISTS POOL_ESTAT_LOJAS (POOLING integer, LOJA integer PRIMARY KEY);

CREATE TABLE IF NOT EXISTS POOL_VENDA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), SITUACAO integer);

CREATE TABLE IF NOT EXISTS POOL_VENDA_LOJAS (POOLING integer, LOJA integer PRIMARY KEY);

-- Prices and promotions
CREATE TABLE IF NOT EXISTS PRECO_PROMCLI_CAPA (ID_PROMOCAO integer PRIMARY KEY, DESCRICAO varchar(60), ID_CLIENTE bigint, DATA_INICIO timestamp,
  DATA_FIM timestamp, SITUACAO integer);

CREATE TABLE IF NOT EXISTS PRECO_PROMCLI_ITEM (ID_PROMOCAO integer, PRODUTO_ID integer, SEQUENCIALITEM integer, QUANTIDADE integer, PRECO double precision,
  PRIMARY KEY (ID_PROMOCAO, PRODUTO_ID, SEQUENCIALITEM));

CREATE TABLE IF NOT EXISTS PRECO_ATACADO_CAPA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), DATA_INICIAL timestamp, DATA_FINAL timestamp,
  MULTIPLO smallint, TIPO_VENDA smallint, TIPO_PRECO smallint, STATUS smallint);

CREATE TABLE IF NOT EXISTS PRECO_ATACADO_ITENS (CODIGO_CAPA integer, SEQUENCIAL integer, PRODUTO_ID bigint, SEQUENCIA smallint,
  QTDE01 double precision, TIPO01 smallint, VALOR01 double precision, QTDE02 double precision, TIPO02 smallint, VALOR02 double precision,
  QTDE03 double precision, TIPO03 smallint, VALOR03 double precision, QTDE04 double precision, TIPO04 smallint, VALOR04 double precision,
  QTDE05 double precision, TIPO05 smallint, VALOR05 double precision, PAIPRODUTO_ID bigint, PAISEQUENCIA smallint, TIPOREF smallint,
  VALORREF double precision, PRIMARY KEY (CODIGO_CAPA, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS PRECO_ATACADO_LOJA (CODIGO_CAPA integer, CODIGO_LOJA integer, PRIMARY KEY (CODIGO_CAPA, CODIGO_LOJA));

CREATE TABLE IF NOT EXISTS PRECO_ATACINT_CAPA (CODIGO_OPERACAO bigint PRIMARY KEY, PRODUTO_ID bigint, SEQUENCIA smallint, TIPOVENDA smallint, TIPOPRECO smallint,
  QTDE01 double precision, TIPO01 smallint, VALOR01 double precision, QTDE02 double precision, TIPO02 smallint, VALOR02 double precision,
  QTDE03 double precision, TIPO03 smallint, VALOR03 double precision, QTDE04 double precision, TIPO04 smallint, VALOR04 double precision,
  QTDE05 double precision, TIPO05 smallint, VALOR05 double precision, DTINICIO timestamp, DTFIM timestamp, MULTIPLO smallint, QTDEMAXIMA double precision);

CREATE TABLE IF NOT EXISTS PRECO_ATACINT_ITENS (CODIGO_OPERACAO integer, PRODUTO_ID bigint, SEQUENCIA smallint);

CREATE TABLE IF NOT EXISTS PRECO_ATACINT_LOJAS (CODIGO_OPERACAO integer, LOJA integer);

CREATE TABLE IF NOT EXISTS PRECO_ATAC_MER_CAPA (CODIGO_OPERACAO bigint PRIMARY KEY, MERCADOLOGICO1 integer, MERCADOLOGICO2 integer, MERCADOLOGICO3 integer,
  MERCADOLOGICO4 integer, MERCADOLOGICO5 integer, TIPOVENDA smallint, TIPOPRECO smallint,
  QTDE01 double precision, TIPO01 smallint, VALOR01 double precision, QTDE02 double precision, TIPO02 smallint, VALOR02 double precision,
  QTDE03 double precision, TIPO03 smallint, VALOR03 double precision, QTDE04 double precision, TIPO04 smallint, VALOR04 double precision,
  QTDE05 double precision, TIPO05 smallint, VALOR05 double precision, DTINICIO timestamp, DTFIM timestamp, MULTIPLO smallint, QTDEMAXIMA double precision,
  DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS PRECO_ATAC_MER_ITENS (CODIGO_OPERACAO integer, PRODUTO_ID bigint);

CREATE TABLE IF NOT EXISTS PRECO_ATAC_MER_LOJAS (CODIGO_OPERACAO integer, LOJA integer);

CREATE TABLE IF NOT EXISTS PROMOCOES_RELAMPAGO (LOJA integer, CODIGO_AUTOMACAO bigint, DIGITO_AUTOMACAO smallint, PRODUTO_ID bigint, SEQUENCIA smallint,
  DATA_INICIO timestamp, DATA_FIM timestamp, PRECO double precision, QUANTIDADEMAXIMA integer, TIPOETIQUETAGONDOLA smallint, TIPOETIQUETAPRODUTO smallint,
  ATIVA smallint, DATAALTERACAO timestamp, ALTERADO smallint, PRIMARY KEY (LOJA, CODIGO_AUTOMACAO));

CREATE TABLE IF NOT EXISTS PROMVASILHAME_CAPA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(60), DATA_INICIAL timestamp, DATA_FINAL timestamp,
  DATA_INCLUSAO timestamp, STATUS integer);

CREATE TABLE IF NOT EXISTS PROMVASILHAME_ITENS (CODIGO_CAPA integer, PRODUTOID bigint, SEQUENCIA integer, DATA_ATUALIZACAO timestamp,
  PRIMARY KEY (CODIGO_CAPA, PRODUTOID, SEQUENCIA));

CREATE TABLE IF NOT EXISTS PROMVASILHAME_LOJA (CODIGO_CAPA integer, LOJA integer, DATA_ATUALIZACAO timestamp, PRIMARY KEY (CODIGO_CAPA, LOJA));

-- Sales forecasts
CREATE TABLE IF NOT EXISTS PREVISAO_CAPA (CODIGO integer PRIMARY KEY, LOJA integer, MES smallint, ANO integer, NIVEL smallint, VALOR double precision,
  LUCRO double precision, CRIACAO_USUARIO integer, CRIACAO_DATA timestamp, PROCESSO integer, ATUALIZADO smallint);

CREATE TABLE IF NOT EXISTS PREVISAO_MERC (CODIGO integer, MERC1 integer, MERC2 integer, MERC3 integer, MERC4 integer, MERC5 integer, VALOR double precision,
  LUCRO double precision, USUARIO integer, DATA timestamp);

CREATE TABLE IF NOT EXISTS PREVISAO_DIA (CODIGO integer, DIA integer, VALOR double precision, USUARIO integer, DATA timestamp);

CREATE TABLE IF NOT EXISTS PREVISAO_LOJA_CAPA (CODIGO integer PRIMARY KEY, MES smallint, ANO integer, CRIACAO_USUARIO integer, CRIACAO_DATA timestamp);

CREATE TABLE IF NOT EXISTS PREVISAO_LOJA_LOJAS (CODIGO integer, LOJA integer, VALOR double precision, PRIMARY KEY (CODIGO, LOJA));

CREATE TABLE IF NOT EXISTS PREVISAO_LOJA_LOG (DATA timestamp, CODIGO integer, USUARIO integer, LOJA integer, VALOR double precision);

CREATE TABLE IF NOT EXISTS PREV_VENDEDOR (CODIGO_PREVISAO integer PRIMARY KEY, DESCRICAO varchar(50), DATA_INICIAL timestamp, DATA_FINAL timestamp);

CREATE TABLE IF NOT EXISTS PREV_VENDEDOR_VALORES (CODIGO_PREVISAO integer, CODIGO_VENDEDOR integer, VALOR_META double precision,
  PRIMARY KEY (CODIGO_PREVISAO, CODIGO_VENDEDOR));

CREATE TABLE IF NOT EXISTS ESTATISTICA_PREV_VENDEDOR (DATA timestamp, LOJA integer, VENDEDOR integer, VALOR double precision);

-- UF tax factors (column order of PROCESSO_FATOR_UF_PRODUTO is the one PlanilhaFatoresUF inserts without a column list)
CREATE TABLE IF NOT EXISTS PROCESSO_FATOR_UF (ID_PROCESSO bigint PRIMARY KEY, STATUS integer);

CREATE TABLE IF NOT EXISTS PROCESSO_FATOR_UF_PRODUTO (ID_PROCESSO bigint, ID_PRODUTO bigint, ID_LOJA bigint, UF_DESTINO varchar(2), FATOR double precision,
  PRIMARY KEY (ID_PROCESSO, ID_PRODUTO, ID_LOJA, UF_DESTINO));

CREATE TABLE IF NOT EXISTS LOG_PRODUTOS (PRODUTO_ID bigint, ALTERADO integer, DATAALTERACAO timestamp, KIT smallint, TIPOKIT smallint, TIPOBAIXA
  smallint, DESCRICAO_REDUZIDA varchar(40), DESCRICAO_COMPLETA varchar(80), DESCRICAO_GONDOLA varchar(80), MARGEM_TEORICA double precision,
  PESO_VARIAVEL smallint, PRE_PESADO smallint, QTD_DECIMAL smallint, MERCADOLOGICO1 integer, MERCADOLOGICO2 integer, MERCADOLOGICO3 integer,
  MERCADOLOGICO4 integer, MERCADOLOGICO5 integer, VAS_PRODUTO_ID bigint, VAS_SEQUENCIA smallint, SITUACAO varchar(1), FORNECEDOR bigint, FATOR double
  precision, EMITEETIQUETA smallint, TRANSFERE smallint, OBS varchar(250), TIPOPRODUTO smallint, CONVENIOREFEICAO smallint, DESCRICAO_BALANCA
  varchar(60), ENTREGA smallint, DESCRESPUNIT varchar(20), FATORESPUNIT double precision, FABRICACAO_PROPRIA smallint, VENDAKIT smallint, CODIGONCM
  double precision, CODCOMPRADOR double precision, DIGITO_ID smallint, ASSINA varchar(250), AUTOR_ID integer, TIPOVENDA smallint, TIPONROSERIE
  smallint, ST_PIS smallint, ST_COFINS smallint, PERC_PIS double precision, PERC_COFINS double precision, CODIGOMARCA bigint, PRAZOVALIDADE integer,
  CODIGOINTEGRACAO varchar(30), REFERENCIA varchar(30), TIPOPRODUCAO integer, ESPESSURA double precision, COMPRIMENTO bigint, LARGURA bigint,
  PESOESPECIFICO double precision, PERCRETALHOMIN double precision, PERCRETALHOMAX double precision, COMP_PRODUTO_ID bigint, COMP_SEQUENCIA smallint,
  BEBIDAALCOOLICA smallint, EXTIPI smallint, ORIGEM smallint, TIPOVASILHAME smallint, TIPOSERVICO smallint, PESO_MINIMO double precision, PESO_MAXIMO
  double precision, LOTE smallint, RETIRATAG smallint, LOCALPRODUCAO smallint, CEST integer, FAMILIA varchar(20), COMBUSTIVEL smallint,
  GTIN_PRINCIPAL bigint, CONSIGNADO smallint, LOG_DATA timestamp, LOG_CODUSUARIO integer, LOG_NOMEUSUARIO varchar(60));

-- SAT redirection rules (redirecionamentosat/RedirSat)
CREATE TABLE IF NOT EXISTS REDIR_IPSAT (IP_ORIGEM varchar(15), PORTA_ORIGEM integer, TIMEOUT_ORIGEM integer,
  IP_DEST varchar(15), PORTA_DEST integer, TIMEOUT_DEST integer, PRIORIDADE integer, LOJA integer,
  PRIMARY KEY (IP_ORIGEM, PORTA_ORIGEM, IP_DEST, PORTA_DEST, LOJA));

-- Dynamic reports (relatoriodinamico/*; read by log/relatoriodinamico/RelDinamico). CsvRestore
-- inserts by position, so the column order is fixed; REL_CAMPOS' 8th column is not named in the code.
CREATE TABLE IF NOT EXISTS REL_CAPA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), ATIVO smallint DEFAULT 0,
  ORIENTACAO smallint DEFAULT 0, PONTOSENHA bigint DEFAULT 0);

CREATE TABLE IF NOT EXISTS REL_COLUNAS (CODIGO integer, ORDEM integer, NOME varchar(50), TIPO smallint,
  TITULO varchar(50), MASCARA varchar(30), TOTALIZA smallint DEFAULT 0, ORDENAR smallint DEFAULT 0, PRIMARY KEY (CODIGO, NOME));

CREATE TABLE IF NOT EXISTS REL_CAMPOS (CODIGO integer, CAMPO varchar(50), ORDEM integer, LABEL varchar(50),
  TIPO smallint, PADRAO varchar(100), EDITAVEL smallint DEFAULT 0, RESERVADO char(1) DEFAULT ' ', PRIMARY KEY (CODIGO, CAMPO));

CREATE TABLE IF NOT EXISTS REL_QUERY (CODIGO integer, ORDEM integer, CONSULTA varchar(255), PRIMARY KEY (CODIGO, ORDEM));

CREATE TABLE IF NOT EXISTS REL_COMBOBOX_ITEM (CODIGO integer, CAMPO varchar(50), CAMPOVALUE varchar(100), CAMPOTEXTO varchar(100));

-- Scale sections (secaobalanca/SecaoBalanca)
CREATE TABLE IF NOT EXISTS SECAO_BALANCA (LOJA integer, TIPO integer, CODIGOSECAO integer, DESCRICAOBALANCA varchar(30),
  TIPOETIQUETA varchar(1), PRIMARY KEY (LOJA, TIPO, CODIGOSECAO));

-- Stamp campaigns and redemption (selos/*)
CREATE TABLE IF NOT EXISTS SELOS (ID integer PRIMARY KEY, DESCRICAO varchar(253), MULTIPLICADOR double precision DEFAULT 0,
  ATIVO smallint DEFAULT 0, DATA_INICIAL timestamp, DATA_FINAL timestamp);

CREATE TABLE IF NOT EXISTS SELOS_LOJAS (COD_CAMPANHA integer, LOJA integer, PRIMARY KEY (COD_CAMPANHA, LOJA));

CREATE TABLE IF NOT EXISTS SELOS_PRODUTOS (ID integer PRIMARY KEY, ID_SELO integer, SEQUENCIA integer, ID_PRODUTO integer,
  ID_FORNECEDOR integer, QUANTIDADE integer, QUANTIDADE_SELOS integer, LISTA integer);

CREATE TABLE IF NOT EXISTS SELOS_EXCECOES (ID_CAMPANHA integer, ID_PRODUTO integer, PRIMARY KEY (ID_CAMPANHA, ID_PRODUTO));

CREATE TABLE IF NOT EXISTS SELOS_RESGATE (ID integer PRIMARY KEY, DESCRICAO varchar(100), DATA_INICIAL timestamp, DATA_FINAL timestamp);

CREATE TABLE IF NOT EXISTS SELOS_RESGATE_PRODUTOS (ID integer PRIMARY KEY, ID_RESGATE integer, ID_CAMPANHA integer,
  QUANTIDADE integer, PRODUTO_ID integer, VALOR double precision DEFAULT 0);

-- Type registers (tipo/*, tipotabelapreco, tipovendapdv); the same tables also serve the store
-- parameter database (CONEXAO.MDB)
CREATE TABLE IF NOT EXISTS TIPOS_TRANSFERENCIA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS TIPOS_PROMOCAO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS TIPOS_PRODUTOS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(30));

CREATE TABLE IF NOT EXISTS TIPOS_PRODUCAO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(20));

CREATE TABLE IF NOT EXISTS TIPOS_LOJA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(30));

CREATE TABLE IF NOT EXISTS CAIXA_ENTREGA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50));

CREATE TABLE IF NOT EXISTS TIPOS_VENDA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50));

CREATE TABLE IF NOT EXISTS TIPO_PAGAMENTO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), TIPO smallint DEFAULT 0,
  AUTORIZACAO smallint DEFAULT 0, CODIGOBARRAS smallint DEFAULT 0);

CREATE TABLE IF NOT EXISTS TIPOS_PRAZOS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), QTDEDIAS integer DEFAULT 0);

CREATE TABLE IF NOT EXISTS TIPOS_VENDAPDV (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50));

CREATE TABLE IF NOT EXISTS TIPO_VENDA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50));

CREATE TABLE IF NOT EXISTS TIPO_TABELA_PRECO (CODIGO smallint PRIMARY KEY, DESCRICAO varchar(50));

-- Touch POS panels, buttons, payment buttons and look (touch*, read by TouchBotoes.gerarxml)
CREATE TABLE IF NOT EXISTS TOUCH (GRUPO varchar(30), NOME varchar(30), SEQUENCIA integer, FILTRO varchar(1000),
  ORDEM varchar(200), PRIMARY KEY (GRUPO, NOME, SEQUENCIA));

CREATE TABLE IF NOT EXISTS TOUCH_BOTOES (CODIGO integer PRIMARY KEY, TIPO integer DEFAULT 1, FUNCAO integer DEFAULT 0,
  PARAMETRO varchar(1000), ICONE varchar(100), ORDEM integer DEFAULT 999, TEXTO varchar(50), ESTADO varchar(15));

CREATE TABLE IF NOT EXISTS TOUCH_FINALIZ (CODIGO integer PRIMARY KEY, FUNCAO integer DEFAULT 0, TEXTO varchar(50),
  ICONE varchar(100), ORDEM integer DEFAULT 999);

CREATE TABLE IF NOT EXISTS TOUCH_PARAM (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), VALOR_WIN varchar(50),
  VALOR_LNX varchar(50));

-- Deposit tickets (vasilhame/Vasilhame, vasilhame/Transacao)
CREATE TABLE IF NOT EXISTS CONTROLE_VASILHAME (CODIGO varchar(20) PRIMARY KEY, LOJA integer, NUM_PDV integer,
  DATA timestamp, CUPOM varchar(20), SITUACAO smallint DEFAULT 0);

-- Columns read from tables declared elsewhere in this file: each is created with its key if absent and
-- grown with ADD COLUMN IF NOT EXISTS, so the declarations merge in any order.
CREATE TABLE IF NOT EXISTS PRODUTOS (PRODUTO_ID bigint);

CREATE TABLE IF NOT EXISTS ESTATISTICAS_PRODUTO_LOJA (DATA timestamp, LOJA integer);

-- Menu entries and permission points of the dynamic reports (relatoriodinamico/RelCapa.gerarMenu)
CREATE TABLE IF NOT EXISTS CONFIG_MENU (NOME varchar(50), SEQUENCIAL integer, TIPOCHAMADA integer, PARAMETRO varchar(50),
  TEXTO varchar(60));

CREATE TABLE IF NOT EXISTS CONFIG_MENU_ITENS (NOME varchar(50), CHAMADA varchar(250), PERMISSOES integer, TEXTO varchar(60));

CREATE TABLE IF NOT EXISTS ACESSO_PONTOSSENHA (CODIGO integer PRIMARY KEY, MODULO varchar(60), DESCRICAO varchar(100),
  TIPOSENHA integer DEFAULT 0, PARAMETROS varchar(60), ATIVO integer DEFAULT 0, TIPO integer DEFAULT 0,
  MOTIVO integer DEFAULT 0, BLOQUEADO integer DEFAULT 0);

-- Tax rates, banks, banknotes (parametro/cadastro)
CREATE TABLE IF NOT EXISTS ALIQUOTAS_NF (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), PERCENTUAL real, REDUCAO real,
  CODIGOBASENORMAL integer, CODIGOBASEREDUZIDA integer);

CREATE TABLE IF NOT EXISTS ALIQUOTAS (CODIGO smallint PRIMARY KEY, IDENTIFICADOR varchar(3), DESCRICAO varchar(20),
  PERCENTUAL double precision, DATAALTERACAO timestamp, TIPO varchar(1), TIPOCAT varchar(10), IDENTIFICADOR01 varchar(3),
  IDENTIFICADOR02 varchar(3), IDENTIFICADOR03 varchar(3), IDENTIFICADOR04 varchar(3), IDENTIFICADOR05 varchar(3),
  IDENTIFICADOR06 varchar(3), IDENTIFICADOR07 varchar(3), IDENTIFICADOR08 varchar(3), IDENTIFICADOR09 varchar(3),
  IDENTIFICADOR10 varchar(3), IDENTIFICADOR11 varchar(3), IDENTIFICADOR12 varchar(3));

CREATE TABLE IF NOT EXISTS BANCO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS BANCO_LAYOUT (BANCO integer, LAYOUT integer, SEQUENCIA smallint, ESPACO smallint, CAMPO smallint,
  PRIMARY KEY (BANCO, LAYOUT, SEQUENCIA));

CREATE TABLE IF NOT EXISTS BANCO_LAYOUT2 (BANCO integer, LAYOUT integer, ESPACO smallint, PAGINA smallint, PRIMARY KEY (BANCO, LAYOUT));

CREATE TABLE IF NOT EXISTS CEDULAS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(30), VALOR double precision);

-- Cash count, discounts, non-working days, merchandise levels
CREATE TABLE IF NOT EXISTS FINALIZADORAS_FX (FINALIZADORA smallint PRIMARY KEY, TIPODOMINIO smallint, CAMPO smallint,
  EDICAO smallint, ACAO smallint);

CREATE TABLE IF NOT EXISTS DESCONTOS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), PERCDESCMIN double precision,
  PERCDESCMAX double precision, VALORDESCMIN double precision, VALORDESCMAX double precision, CRITICA varchar(250),
  NIVEL varchar(10), ITEM smallint, CUPOM smallint);

CREATE TABLE IF NOT EXISTS DESCONTOS_LOJAS (TIPODESCONTO integer, LOJA integer, PRIMARY KEY (TIPODESCONTO, LOJA));

CREATE TABLE IF NOT EXISTS DIAS_NAOTRABALHADOS (DATA timestamp, LOJA integer, DESCRICAO varchar(50), PRIMARY KEY (DATA, LOJA));

CREATE TABLE IF NOT EXISTS COMPONENTES_INTERVENCAO (LOJA integer, PDV integer, DATA timestamp);

CREATE TABLE IF NOT EXISTS MERCAD_DESCRICAO (QTD_NIVEIS smallint, NIVEL_SECAO smallint, MERCADOLOGICO1 varchar(30),
  MERCADOLOGICO2 varchar(30), MERCADOLOGICO3 varchar(30), MERCADOLOGICO4 varchar(30), MERCADOLOGICO5 varchar(30),
  FORMATO1 varchar(20), FORMATO2 varchar(20), FORMATO3 varchar(20), FORMATO4 varchar(20), FORMATO5 varchar(20));

-- Payment methods (wallets, ERP codes, domain levels, print layout, domains)
CREATE TABLE IF NOT EXISTS CARTEIRA_DIGITAL (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), BANDEIRA integer, REDE integer, BIN integer);

CREATE TABLE IF NOT EXISTS FINALIZ_ERP (IDFINALIZTIPO bigint PRIMARY KEY, FINALIZ_VMX varchar(10), TIPO_VMX varchar(10),
  SUBTIPO_VMX integer, FINALIZ_ERP integer, TIPO_ERP integer);

CREATE TABLE IF NOT EXISTS FINALIZ_NIVEIS_DOMINIO (DOMINIO01 integer, DOMINIO02 integer, DOMINIO03 integer, DOMINIO04 integer,
  DOMINIO05 integer, NIVEL smallint, DESCRICAO varchar(40), PRIMARY KEY (DOMINIO01, DOMINIO02, DOMINIO03, DOMINIO04, DOMINIO05));

CREATE TABLE IF NOT EXISTS FINALIZADORASLAYOUT (FINALIZADORA smallint, TIPO smallint, SEQUENCIA smallint, LABEL varchar(90),
  ESPACO smallint, CAMPO smallint, FORMATO varchar(40), TOTALIZA smallint, TRUNCA smallint, PRIMARY KEY (FINALIZADORA, TIPO, SEQUENCIA));

CREATE TABLE IF NOT EXISTS FINALIZADORASDOMINIO (CODIGO bigint, CONTEUDO double precision, DESCRICAO varchar(40), REDETEF smallint,
  PRIMARY KEY (CODIGO, CONTEUDO));

-- General registrations (geral/*)
CREATE TABLE IF NOT EXISTS ESTADOS (SIGLA varchar(2) PRIMARY KEY, DESCRICAO varchar(40), ALIQUOTA varchar(10));

CREATE TABLE IF NOT EXISTS INTEGRACAO_CELULAR (SEQUENCIAL serial PRIMARY KEY, CODIGO integer, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS PARAMETROS_PDV (ID integer, LOJA integer DEFAULT 0, COMPONENTE integer DEFAULT 0, DESCRICAO varchar(250),
  PARAMETRO varchar(4000), TIPO integer DEFAULT 0, EDITA smallint DEFAULT 0, PRIMARY KEY (ID, LOJA, COMPONENTE));

CREATE TABLE IF NOT EXISTS RELAT_BORDERO (COD_FINALIZ integer, SEQUENCIA integer, CAMPO varchar(30), CABECALHO varchar(30),
  TAMANHO integer, FORMATO varchar(20), DATA smallint, TOTALIZAR smallint, CLASSIFICAR smallint, PRIMARY KEY (COD_FINALIZ, SEQUENCIA));

CREATE TABLE IF NOT EXISTS RODAPELAYOUT (TIPO smallint, SEQUENCIA smallint, LABEL varchar(50), ESPACO smallint, CAMPO smallint,
  FORMATO varchar(20), PRIMARY KEY (TIPO, SEQUENCIA));

CREATE TABLE IF NOT EXISTS PARAMETROS_BSP_CONFIG (PARAM_BSP_ID integer, SEQUENCE integer, TYPE_ID integer, SEPARATOR varchar(5),
  DESCRIPTION varchar(100), OPTIONS varchar(250), PRIMARY KEY (PARAM_BSP_ID, SEQUENCE));

CREATE TABLE IF NOT EXISTS PARAMETROS_PDV_CONFIG (PARAM_PDV_ID integer, SEQUENCE integer, TYPE_ID integer, SEPARATOR varchar(5),
  DESCRIPTION varchar(100), OPTIONS varchar(250), PRIMARY KEY (PARAM_PDV_ID, SEQUENCE));

-- Customer club groups, charity campaigns, intermediaries
CREATE TABLE IF NOT EXISTS GRUPO_CLUBE (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp,
  USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS INST_CAMPANHA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(30));

CREATE TABLE IF NOT EXISTS INST_CAMP_LOJA (LOJA integer, CODIGO integer, TIPO integer, DESCRICAO varchar(30), DATA_INICIO timestamp,
  DATA_FIM timestamp);

CREATE TABLE IF NOT EXISTS INTERMEDIADORES (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), FINALIZADORA integer, DOMINIO integer,
  CNPJ varchar(14));

-- Product lists and per-user search lists
CREATE TABLE IF NOT EXISTS LISTA_TIPO (CODIGO bigint PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS LISTA_PRODUTO (CODIGO bigint, ORDEM integer, CODIGO_AUTOMACAO bigint, DIGITO_AUTOMACAO smallint,
  PRODUTO_ID bigint, SEQ_EMBALAGEM smallint, PRIMARY KEY (CODIGO, ORDEM));

CREATE TABLE IF NOT EXISTS LISTA_PRODUTO_LOJA (CODIGO bigint, LOJA bigint, PRODUTO_ORDEM bigint);

CREATE TABLE IF NOT EXISTS USUARIO_PESQUISA (USUARIO bigint, SEQUENCIAL bigint, TIPO_PESQUISA smallint, FILTRO varchar(250),
  PRIMARY KEY (USUARIO, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS USUARIO_PESQUISA_PROD (USUARIO bigint, SEQUENCIAL bigint, PRODUTO bigint);

-- Program versions, operator/salesperson levels, invoice threads, combined-invoice paths
CREATE TABLE IF NOT EXISTS CONTROLE_VERSAO (MD5 varchar(32) PRIMARY KEY, DATA timestamp, TIPO smallint, NOMEEXEC varchar(32),
  VERSAO varchar(8), DATACOMPILACAO timestamp);

CREATE TABLE IF NOT EXISTS NIVEIS_OPERADORES (CODIGO smallint PRIMARY KEY, DESCRICAO varchar(30));

CREATE TABLE IF NOT EXISTS NIVEIS_VENDEDORES (CODIGO smallint PRIMARY KEY, DESCRICAO varchar(30));

CREATE TABLE IF NOT EXISTS NOTA_THREAD (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS NOTA_THREAD_LOJA (CODIGO integer, LOJA bigint);

CREATE TABLE IF NOT EXISTS NOTA_THREAD_TIPO (CODIGO integer, TIPO integer);

CREATE TABLE IF NOT EXISTS PATH_NOTACONJUGADA (CODIGO real PRIMARY KEY, CAMINHO varchar(255), LOJA integer);

-- PDV survey questions
CREATE TABLE IF NOT EXISTS PERGUNTAS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), IMAGEM varchar(50), DATA_INICIO timestamp,
  DATA_FIM timestamp);

CREATE TABLE IF NOT EXISTS PERGUNTAS_RESPOSTAS (CODIGO_PERGUNTA integer, CODIGO_RESPOSTA integer, DESCRICAO varchar(30),
  PRIMARY KEY (CODIGO_PERGUNTA, CODIGO_RESPOSTA));

CREATE TABLE IF NOT EXISTS PERGUNTASLOJA (CODIGO integer, LOJA integer);

-- Payment plans
CREATE TABLE IF NOT EXISTS PLANOS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(30), PRIMEIRAFINALIZADORA smallint,
  SEGUNDAFINALIZADORA smallint, TERCEIRAFINALIZADORA smallint, VALORMINIMO double precision, FATORENTRADA double precision,
  CODMERCACRESCIMO real, SEQMERCACRESCIMO smallint, PERCACRESCIMO double precision, TIPOACRESCIMO smallint,
  CASASARREDONDACRESC smallint, TIPOARREDONDACRESC smallint, QTDEDOCTOS smallint, CUPONAGEM varchar(50), VALORMAXIMO double precision,
  DESCONTOS varchar(50), TEFTIPOPARCELAMENTO smallint, ENTTIPOMINIMO smallint, ENTMINIMO double precision, ENTTIPOMAXIMO smallint,
  ENTMAXIMO double precision, TEFFINALIZ smallint, TEFREDE integer, TIPOPLANO smallint, BLOQUEIADESCONTO smallint, LOJAS varchar(250),
  NIVELLIBERA varchar(10));

CREATE TABLE IF NOT EXISTS PLANOSPARCELADOS (PLANO integer, PARCELA smallint, CASASARREDOND smallint, TIPOARREDOND smallint,
  TIPOVENCTO smallint, DIASMESESVENC integer, DATAVENC timestamp, FATOR double precision, PRIMARY KEY (PLANO, PARCELA));

CREATE TABLE IF NOT EXISTS PLANOS_LOJAS (CODIGOPLANO integer, TIPO integer, CODIGO integer);

CREATE TABLE IF NOT EXISTS PLANOS_FINALIZADORAS (ID_FINALIZADORA integer, ID_PLANO integer, PRIMARY KEY (ID_FINALIZADORA, ID_PLANO));

CREATE TABLE IF NOT EXISTS PLANOSTEF (CODIGO integer PRIMARY KEY, JUROS integer, PARCELAS integer, CORTE integer, TABELA varchar(120),
  VALORMINIMOPARCELA double precision);

-- TEF network redirection, central cash summary, SiTef brands and networks, delivery fee
CREATE TABLE IF NOT EXISTS REDEX_CAPA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS REDEX_LOJA (CODIGO integer, LOJA bigint);

CREATE TABLE IF NOT EXISTS REDEX_FAIXA (CODIGO integer, FAIXA integer, VALORMINIMO double precision, VALORMAXIMO double precision,
  PRIMARY KEY (CODIGO, FAIXA));

CREATE TABLE IF NOT EXISTS REDEX_REDE (CODIGO integer, FAIXA integer, NROPARCELA integer, TIPOCREDITO integer, REDE integer,
  PRIMARY KEY (CODIGO, FAIXA, NROPARCELA, TIPOCREDITO));

CREATE TABLE IF NOT EXISTS RESUMO_CAIXA_CENTRAL (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS SITEFBANDEIRAS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS SITEFREDES (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), CNPJ bigint);

CREATE TABLE IF NOT EXISTS TAXAENTREGA (CODIGO bigint PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS TAXAENTREGA_LOJA (CODIGO bigint, LOJA bigint, PRECO double precision);

-- TEF options
CREATE TABLE IF NOT EXISTS TEFOPCOES (CODIGO bigint PRIMARY KEY, DESCRICAO varchar(50), CRITICA varchar(50), ACRESCIMO varchar(50),
  RESTRICAO varchar(255), FINALIZADORA smallint, MAXIMO double precision, MINIMO double precision, BLOQUEIADESCONTO smallint,
  PARCELAMINIMA double precision, PARCELAMAXIMA double precision, RECEBIMENTOUNICO integer, COMPLEMENTO varchar(250),
  EXIBEPARCELAS smallint, NIVELLIBERA varchar(10), PERCENTRADA double precision, PLANOPAI integer);

CREATE TABLE IF NOT EXISTS TEFOPCOES_BINS (CODIGO bigint, TIPO integer, BINS varchar(255), ATUALIZA integer);

CREATE TABLE IF NOT EXISTS TEFOPCOES_CAMPOS (CODIGO bigint, CAMPO bigint, TIPO smallint, MAXIMO varchar(255), MINIMO varchar(255),
  VALOR varchar(255), BIN bigint DEFAULT 0, STATUS bigint DEFAULT 0, REDE_TEF bigint DEFAULT 0);

CREATE TABLE IF NOT EXISTS TEFOPCOES_LOJAS (CODIGOTEF bigint, TIPO integer, CODIGO integer);

-- Printed terms and vouchers
CREATE TABLE IF NOT EXISTS TERMO_CAPA (CODIGO integer PRIMARY KEY, TIPO integer, DESCRICAO varchar(50), POSICAO integer, EXCLUSIVO smallint);

CREATE TABLE IF NOT EXISTS TERMO_LAYOUT (CODIGO_CAPA integer, SEQUENCIA integer, LABEL varchar(90), CAMPO integer, ESPACO integer,
  FORMATO varchar(40), TOTALIZA smallint, TRUNCA smallint, EXCLUSIVO smallint, PRIMARY KEY (CODIGO_CAPA, SEQUENCIA));

CREATE TABLE IF NOT EXISTS TERMO_VALE (CODIGO integer, CODIGO_VALE integer, PRIMARY KEY (CODIGO, CODIGO_VALE));

CREATE TABLE IF NOT EXISTS TERMO_CAMPOS (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), FORMATO varchar(40));

-- Bottle movement types, credit types, label types
CREATE TABLE IF NOT EXISTS VASILHAME_MOVTO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), TIPO smallint);

CREATE TABLE IF NOT EXISTS TIPO_CREDITO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), TIPO smallint, CHEQUE_TIPO smallint,
  TEF_TIPO smallint, TEF_REDE varchar(250), TEF_BIN varchar(250), TEF_RESTRICAO varchar(250), TEF_RESTRICAO_PARC varchar(250),
  USAAUTORIZACAO smallint, AUTOSERVICO smallint, TIPO_PAGTO smallint, TIPOVENDALIB varchar(250), TIPOVENDABLOQ varchar(250),
  CUPONAGEM varchar(250), USAPARCELA smallint, PRIORIDADE_DESC integer, TEF_BANDEIRA varchar(250));

CREATE TABLE IF NOT EXISTS TIPO_CREDITO_LOJAS (CODIGO integer, LOJA integer);

CREATE TABLE IF NOT EXISTS TIPOS_ETIQUETAS (TIPO smallint, CODIGO smallint, DESCRICAO varchar(25), ZPLNORMAL varchar(8),
  ZPLPROMOCAO varchar(8), ZPLCLUBE varchar(8), ZPLPROMOCAOCLUBE varchar(8), ZPLATACADO varchar(8), ZPLMULTIPLO varchar(8),
  PRIMARY KEY (TIPO, CODIGO));

-- Audit copies that generico/parametro/tipo/ParamTipoGenerico writes through framework log.Log (LOG_<table>)
CREATE TABLE IF NOT EXISTS LOG_TIPOS_TRANSFERENCIA (CODIGO integer, DESCRICAO varchar(50), LOG_DATA timestamp, LOG_CODUSUARIO integer,
  LOG_NOMEUSUARIO varchar(60));

CREATE TABLE IF NOT EXISTS LOG_TIPOS_PROMOCAO (CODIGO integer, DESCRICAO varchar(50), LOG_DATA timestamp, LOG_CODUSUARIO integer,
  LOG_NOMEUSUARIO varchar(60));

CREATE TABLE IF NOT EXISTS LOG_TIPOS_PRODUTOS (CODIGO integer, DESCRICAO varchar(50), LOG_DATA timestamp, LOG_CODUSUARIO integer,
  LOG_NOMEUSUARIO varchar(60));

CREATE TABLE IF NOT EXISTS LOG_TIPOS_PRODUCAO (CODIGO integer, DESCRICAO varchar(50), LOG_DATA timestamp, LOG_CODUSUARIO integer,
  LOG_NOMEUSUARIO varchar(60));

CREATE TABLE IF NOT EXISTS LOG_TIPOS_LOJA (CODIGO integer, DESCRICAO varchar(50), LOG_DATA timestamp, LOG_CODUSUARIO integer,
  LOG_NOMEUSUARIO varchar(60));

CREATE TABLE IF NOT EXISTS LOG_CAIXA_ENTREGA (CODIGO integer, DESCRICAO varchar(50), LOG_DATA timestamp, LOG_CODUSUARIO integer,
  LOG_NOMEUSUARIO varchar(60));

CREATE TABLE IF NOT EXISTS LOG_TIPO_PAGAMENTO (CODIGO integer, DESCRICAO varchar(50), TIPO smallint, AUTORIZACAO smallint,
  CODIGOBARRAS smallint, LOG_DATA timestamp, LOG_CODUSUARIO integer, LOG_NOMEUSUARIO varchar(60));

-- Instalment plans, conditions and tables (parcelamento)
CREATE TABLE IF NOT EXISTS PARC_PLANO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), TAXA double precision, NROPARCELAS integer,
  PRIORIDADEENTRADA integer, PRIORIDADEPLANO integer, TIPOJUROS integer DEFAULT 0);

CREATE TABLE IF NOT EXISTS PARC_PLANO_PARCELA (CODIGO integer, NROPARCELA integer, FATOR double precision, TIPOTEF integer,
  TIPOJUROS integer, PRIMARY KEY (CODIGO, NROPARCELA));

CREATE TABLE IF NOT EXISTS PARC_REDETEF (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40));

CREATE TABLE IF NOT EXISTS PARC_PLANO_REDETEF (NROPARCELA integer PRIMARY KEY, REDE integer);

CREATE TABLE IF NOT EXISTS PARC_CONDICAO (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), PLANO integer, NROPARCELAS integer);

CREATE TABLE IF NOT EXISTS PARC_CONDICAO_CREDITO (CODIGO integer, CREDITO integer, PLANO integer, NROPARCELAS integer,
  PRIMARY KEY (CODIGO, CREDITO));

CREATE TABLE IF NOT EXISTS PARC_CREDITO (CODIGO integer, NROPARCELA integer, PARC_VALOR_MIN double precision, PRIMARY KEY (CODIGO, NROPARCELA));

CREATE TABLE IF NOT EXISTS PARC_TABELA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(50), DATA_INICIO timestamp, DATA_FIM timestamp,
  SITUACAO integer, PRIORIDADE integer, CONDICAO integer, NROPARCELAS integer, DESCONTO double precision, TIPO integer);

CREATE TABLE IF NOT EXISTS PARC_TABELA_COND (CODIGO integer, SEQUENCIAL integer, TIPO integer, ORDEM integer, FABRICANTE integer,
  MERC1 integer, MERC2 integer, MERC3 integer, MERC4 integer, MERC5 integer, PRODUTO_ID bigint, EMBALAGEM smallint,
  NROPARCELAS integer, DESCONTO double precision, CONDICAO integer, PRIMARY KEY (CODIGO, SEQUENCIAL));

CREATE TABLE IF NOT EXISTS PARC_TABELA_LOJAS (CODIGO integer, LOJA integer, PRIMARY KEY (CODIGO, LOJA));

-- Immediate price lists and store promotion lists (preco)
CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_CAPA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(60), TIPO integer, STATUS integer DEFAULT 0,
  DATA_INICIAL timestamp, DATA_FINAL timestamp, DATA_INCLUSAO timestamp, USUARIO_INCLUSAO integer, DATA_ATUALIZACAO timestamp,
  USUARIO_ATUALIZACAO integer);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_ITENS (CODIGO_CAPA integer, PRODUTO_ID bigint, SEQUENCIA integer, PRECO_VENDA double precision,
  PRECO_VENDA_ANTERIOR double precision DEFAULT 0, DATA_ATUALIZACAO timestamp, SEQ_EMBALAGEM integer);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_LOJA (CODIGO_CAPA integer, CODIGO_LOJA integer, DATA_ATUALIZACAO timestamp);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_ORDEM (CODIGO_CAPA integer, CODIGO_LOJA integer, ORDEM integer, ORDEM_ATUALIZACAO integer);

CREATE TABLE IF NOT EXISTS PRECO_IMEDIATO_PRECO (CODIGO_CAPA integer, CODIGO_LOJA integer, PRODUTO_ID bigint, SEQUENCIA integer,
  PRECO_VENDA double precision);

CREATE TABLE IF NOT EXISTS PROCPRECOPROM_CAPA (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), TIPO integer, SITUACAO integer,
  DATA_INICIAL timestamp, DATA_FINAL timestamp, DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp,
  USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS PROCPRECOPROM_ITEM (CODIGO_CAPA integer, PRODUTO_ID bigint, SEQUENCIA integer, SEQ_EMBALAGEM integer,
  LOJA integer, PRECO double precision, CODIGO_KIT bigint DEFAULT 0, DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp,
  USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS PROCPRECOPROM_LOG (CODIGO_CAPA integer, LOJA integer, PRODUTO_ID bigint, SEQ_EMBALAGEM integer, DATA timestamp,
  USUARIO integer, PROCESSO integer, PRECOPROMOCAO double precision, DATAINICIOANTERIOR timestamp, DATAFIMANTERIOR timestamp,
  DATAINICIOATUAL timestamp, DATAFIMATUAL timestamp);

CREATE TABLE IF NOT EXISTS PROCPRECOPROM_GERADOS (CAPA_PROMOCAO integer, CAPA_IMEDIATO integer);

CREATE TABLE IF NOT EXISTS PROCPRECOPROM_CATEG (CODIGO integer PRIMARY KEY, DESCRICAO varchar(40), DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp,
  USUARIOALTERACAO integer, LOJAALTERACAO integer);

-- Audit report (log/RelLogs): the columns of each LOG_ table it can show and filter
CREATE TABLE IF NOT EXISTS CONFIG_LOG (TABELA varchar(60), CAMPO varchar(60), LABEL varchar(60), VISIVEL smallint, ORDEM smallint,
  ALINHAMENTO smallint, TIPO smallint, MASCARA varchar(60), PADRAO varchar(60));

-- Operator process log (processo/logoper/RelLogOper)
CREATE TABLE IF NOT EXISTS PROCESSO_LOG_TIPO (ID_OPERACAO integer, DESCRICAO varchar(60));

CREATE TABLE IF NOT EXISTS AUTOMACAO_OPERADOR (CODIGO bigint);

CREATE TABLE IF NOT EXISTS DIAS_LOG (LOJA integer, DATA timestamp);

CREATE TABLE IF NOT EXISTS ESTATISTICAS_FINALIZ (DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS ESTATISTICAS_OPER (DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS ESTATISTICAS_PDV (DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS FINALIZADORAS (CODIGO smallint);

CREATE TABLE IF NOT EXISTS LOGFORCADO (LOJA integer, DATA timestamp);

CREATE TABLE IF NOT EXISTS LOG_DIAS_LOG (LOJA integer, DATA timestamp);

CREATE TABLE IF NOT EXISTS MAPA_IMPOSTO (DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS MAPA_RESUMO (DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS MAPA_SEQUENCIAL (DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS PROCESSO_LOG_OPER (CODIGO bigint, DATA timestamp, LOJA integer);

CREATE TABLE IF NOT EXISTS RESUMO_PROCESSOAUTOMATICO (LOJA integer);

-- ECF printers (ecf/componente, ecf/modelo)
CREATE TABLE IF NOT EXISTS ECF_COMPONENTE (LOJA integer, CODIGO integer, DATA timestamp, NUMEROFABRICACAO varchar(250), MFADICIONAL varchar(250), NROORDEMUSUARIO integer, COOTROCA bigint, NROAPLICATIVO bigint, VERSAOPDV varchar(250), MD5PDV varchar(250), VERSAOSB varchar(250), DATAHORAGRAVSB timestamp, VERSAODLLFABRICANTE varchar(250), DATAHORACADUSUARIO timestamp, CROCADUSUARIO bigint, GT double precision, MODELO bigint, SEQALIQ01 integer, SEQALIQ02 integer, SEQALIQ03 integer, SEQALIQ04 integer, SEQALIQ05 integer, SEQALIQ06 integer, SEQALIQ07 integer, SEQALIQ08 integer, SEQALIQ09 integer, SEQALIQ10 integer, SEQALIQ11 integer, SEQALIQ12 integer, SEQALIQ13 integer, SEQALIQ14 integer, SEQALIQ15 integer, SEQALIQ16 integer, SEQALIQ17 integer, SEQALIQ18 integer, SEQALIQ19 integer, SEQALIQ20 integer);

CREATE TABLE IF NOT EXISTS ECF_MODELO (ID integer, USAMODELO smallint, MARCA varchar(250), MODELO varchar(250), IDMARCA varchar(250), IDMODELO varchar(250), IDGERA smallint, TIPO varchar(250));

-- Coupon export layout 6 into the integration database (notaconjugada/exportacao/layout/Layout6)
CREATE TABLE IF NOT EXISTS EXPORTACAO (LOJA integer, DATA1 timestamp, VALOR1 double precision, VALOR2 double precision, VALOR3 double precision,
  VALOR4 double precision, VALOR5 double precision, VALOR6 double precision, DATA_INCLUSAO timestamp);

CREATE TABLE IF NOT EXISTS CARGA_PROCESSO_CARGA (CODIGO integer, LOJA integer, COMPONENTE integer, SITUACAO smallint, DATA_COPIA timestamp, DATA_CARGA timestamp);

CREATE TABLE IF NOT EXISTS PESAGEM ();

CREATE TABLE IF NOT EXISTS PESAGEM_PRODUTO ();

-- Service outages and the scheduled processes they hit (RelLogIndisponibilidade)
CREATE TABLE IF NOT EXISTS SERV_DISP (CODIGO integer, TIPO_SERVICO varchar(60), DATA_ULTIMO_TESTE timestamp, DATA_REINICIO timestamp);

CREATE TABLE IF NOT EXISTS SERV_DISP_PROCESSO (CODIGO_SERVICO integer, LOJA integer, NOME varchar(60), DATA_AGENDAMENTO timestamp);

-- Offline POS loads and their stores (CargaOffline, CargaLoja)
CREATE TABLE IF NOT EXISTS CARGAOFFLINE (CODIGO integer PRIMARY KEY, DESCRICAO varchar(60), PRODUTOS smallint, CLIENTES smallint, PARAMETROS smallint,
  IMAGENS smallint, DATAINCLUSAO timestamp, USUARIOINCLUSAO integer, LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer);

CREATE TABLE IF NOT EXISTS CARGAOFFLINE_LOJA (CODIGO bigint, LOJA integer, QTDE_DOWNLOAD smallint, DATAINCLUSAO timestamp, USUARIOINCLUSAO integer,
  LOJAINCLUSAO integer, DATAALTERACAO timestamp, USUARIOALTERACAO integer, LOJAALTERACAO integer, PRIMARY KEY (CODIGO, LOJA));

-- Control rows of the pooling copies kept running by GerenciadorPooling
CREATE TABLE IF NOT EXISTS INFO_POOLING (TIPO smallint, LOJAINICIAL integer, LOJAFINAL integer, ARQUIVOATUAL varchar(250), ULTIMA_ACAO timestamp);

-- Components kept in the database when GERAL.USA_VS_SERVICO=S (VisualStoreAsNewService)
CREATE TABLE IF NOT EXISTS INFCX (LOJA integer, CODIGO_COMPONENTE integer, CHAVE varchar(60), VALOR varchar(250));

CREATE TABLE IF NOT EXISTS COMP (LOJA integer, CODIGO_COMPONENTE integer, SEQUENCIA integer, VALOR varchar(255));

CREATE TABLE IF NOT EXISTS COMP_UPT (LOJA integer, CODIGO_COMPONENTE integer, VALOR varchar(20));

CREATE TABLE IF NOT EXISTS COMP_UPL (LOJA integer, CODIGO_COMPONENTE integer, VALOR varchar(20));

-- CPFL utility-payment terminals and transactions
CREATE TABLE IF NOT EXISTS INFO_CPFL (LOJA integer, NUM_PDV integer, AGENTE integer, REGIAO integer, PDV_CPFL integer, ID_REDE integer, CODTRN_ID integer,
  CODTRN_VALUE integer, PRIMARY KEY (LOJA, NUM_PDV));

CREATE TABLE IF NOT EXISTS TRANS_CPFL (LOJA integer, DATA timestamp, NUM_PDV integer, NUM_CUPOM integer, DATA_TRANSACAO timestamp, SEQUENCIAL_TRANSACAO integer,
  NSU_TRANSACAO bigint, CODIGO_BARRAS varchar(44), FORMA_CAPTURA smallint, FORMA_PAGAMENTO smallint, VALOR_TRANSACAO double precision, DATA_CONTABIL timestamp,
  PDV_CPFL integer, STATUS smallint, COMPROVANTE varchar(1024), PRIMARY KEY (LOJA, DATA, NUM_PDV, NUM_CUPOM));

CREATE TABLE IF NOT EXISTS INTEGRACAO.VW_REDUCAO (NU_LOJA integer, NU_PDV integer, DT_EMISSAO timestamp, NU_EVENTOCUPOM integer, NU_EVENTONSU integer,
  VL_VENDABRUTA double precision, VL_CANCELAMENTO double precision, VL_DESCONTO double precision);

CREATE TABLE IF NOT EXISTS INTEGRACAO.VW_CUPOMFISCAL (NU_LOJA integer, NU_PDV integer, DT_EMISSAO timestamp, NU_EVENTOCUPOM integer, NU_EVENTONSU integer,
  NU_CANCELADO smallint, VL_VENDABRUTA double precision, VL_CANCELAMENTO double precision, VL_ACRESCIMO double precision);

CREATE TABLE IF NOT EXISTS INTEGRACAO.VW_CUPOMFISCALPRODUTO (NU_LOJA integer, NU_PDV integer, DT_EMISSAO timestamp, NU_EVENTOCUPOM integer,
  NU_EVENTONSU integer, NU_CANCELADO smallint, VL_PRECOTOTAL double precision, VL_DESCONTO double precision);

CREATE TABLE IF NOT EXISTS CUPOM ();

CREATE TABLE IF NOT EXISTS CUPOM_BRINDES ();

CREATE TABLE IF NOT EXISTS CUPOM_ITENS ();

CREATE TABLE IF NOT EXISTS CUPOM_LOJA ();

CREATE TABLE IF NOT EXISTS ESTATISTICAS_MERCAD ();

ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS CODIGO integer;

ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS NOME varchar(60);

ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS SENHA varchar(40);

ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS DATASENHA timestamp;

ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS SENHA_PIN_BLOCK varchar(60);

ALTER TABLE ACESSO_PERMISSOES ADD COLUMN IF NOT EXISTS OPERADOR integer;
ALTER TABLE ACESSO_PERMISSOES ADD COLUMN IF NOT EXISTS PONTO integer;

ALTER TABLE CONTROLE ADD COLUMN IF NOT EXISTS VERSAODOBANCO integer;

-- Stores a user may access (TIPO 1 = store)
ALTER TABLE ACESSO_OPERADORES_LOJAS ADD COLUMN IF NOT EXISTS TIPO smallint DEFAULT 1;

-- Level of the structure node a store hangs from (estrutura/empresarial/Estrutura.carregarLojas)
ALTER TABLE LOJAS ADD COLUMN IF NOT EXISTS NIVEL smallint DEFAULT 0;

-- Product columns the returns, vasilhame and reports read
ALTER TABLE PRODUTOS ADD COLUMN IF NOT EXISTS DESCRICAO_REDUZIDA varchar(40), ADD COLUMN IF NOT EXISTS DESCRICAO_COMPLETA varchar(60),
  ADD COLUMN IF NOT EXISTS PRE_PESADO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS PESO_VARIAVEL smallint DEFAULT 0,
  ADD COLUMN IF NOT EXISTS FABRICACAO_PROPRIA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS TIPOVASILHAME smallint DEFAULT 0,
  ADD COLUMN IF NOT EXISTS MERCADOLOGICO1 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO2 integer DEFAULT 0,
  ADD COLUMN IF NOT EXISTS MERCADOLOGICO3 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO4 integer DEFAULT 0,
  ADD COLUMN IF NOT EXISTS MERCADOLOGICO5 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS DIGITO_ID smallint DEFAULT 0,
  ADD COLUMN IF NOT EXISTS ALIQUOTA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS CODIGONCM bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS CEST bigint DEFAULT 0;

-- Operator columns the vouchers print (DevolCNF) and the salesperson check reads (DevolProdutos)
ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS IDENTIFICACAO bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS CODIGOINTEGRACAO varchar(20),
  ADD COLUMN IF NOT EXISTS VENDEDOR smallint DEFAULT 0;

ALTER TABLE MERCADOLOGICOS ADD COLUMN IF NOT EXISTS NIVEL smallint;

ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS EMAIL1 varchar(100), ADD COLUMN IF NOT EXISTS EMAIL2 varchar(100), ADD COLUMN IF NOT EXISTS EMAIL3 varchar(100), ADD COLUMN IF NOT EXISTS SITUACAO smallint;

ALTER TABLE COMPONENTES_INTERVENCAO ADD COLUMN IF NOT EXISTS MOTIVO integer, ADD COLUMN IF NOT EXISTS OBSERVACAO varchar(250), ADD COLUMN IF NOT EXISTS PROCESSO integer, ADD COLUMN IF NOT EXISTS USUARIO integer;

ALTER TABLE CUPOM ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS CODIGOINTEGRACAO varchar(250), ADD COLUMN IF NOT EXISTS CUPOM smallint, ADD COLUMN IF NOT EXISTS DATAINICIAL timestamp, ADD COLUMN IF NOT EXISTS DESCONTO double precision, ADD COLUMN IF NOT EXISTS DESCRICAO varchar(250), ADD COLUMN IF NOT EXISTS DIASMES varchar(250), ADD COLUMN IF NOT EXISTS DIASSEMANA varchar(250), ADD COLUMN IF NOT EXISTS DIGITO smallint, ADD COLUMN IF NOT EXISTS HORAS varchar(250), ADD COLUMN IF NOT EXISTS PDV varchar(250), ADD COLUMN IF NOT EXISTS PDVS varchar(250), ADD COLUMN IF NOT EXISTS QTDEMAXIMA integer, ADD COLUMN IF NOT EXISTS SOCIO smallint, ADD COLUMN IF NOT EXISTS TIPO smallint, ADD COLUMN IF NOT EXISTS TIPOACUMULADO smallint, ADD COLUMN IF NOT EXISTS TIPOBRINDE integer, ADD COLUMN IF NOT EXISTS TIPODEVENDA varchar(250), ADD COLUMN IF NOT EXISTS TIPOPRODUTO smallint, ADD COLUMN IF NOT EXISTS TIPOUSO smallint, ADD COLUMN IF NOT EXISTS VALIDADE timestamp, ADD COLUMN IF NOT EXISTS VALOR double precision, ADD COLUMN IF NOT EXISTS VALORMAXIMO double precision, ADD COLUMN IF NOT EXISTS VALORMINIMO double precision;

ALTER TABLE CUPOM_BRINDES ADD COLUMN IF NOT EXISTS CHAVE varchar(250), ADD COLUMN IF NOT EXISTS CODIGO integer;

ALTER TABLE CUPOM_ITENS ADD COLUMN IF NOT EXISTS CHAVE varchar(250), ADD COLUMN IF NOT EXISTS CODIGO integer;

ALTER TABLE CUPOM_LOJA ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS LOJA integer;

ALTER TABLE LOJA ADD COLUMN IF NOT EXISTS ALIQICMSECAO smallint, ADD COLUMN IF NOT EXISTS BAIRRO varchar(250), ADD COLUMN IF NOT EXISTS CAE varchar(250), ADD COLUMN IF NOT EXISTS CEP varchar(250), ADD COLUMN IF NOT EXISTS CGC bigint, ADD COLUMN IF NOT EXISTS CIDADE varchar(250), ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS CODIGOINTEGRACAO varchar(250), ADD COLUMN IF NOT EXISTS CONFINS real, ADD COLUMN IF NOT EXISTS DATAABERTURA timestamp, ADD COLUMN IF NOT EXISTS DATA_ALT_PIS timestamp, ADD COLUMN IF NOT EXISTS ENDERECO varchar(250), ADD COLUMN IF NOT EXISTS ESTADO varchar(250), ADD COLUMN IF NOT EXISTS FUNCIONARIOS integer, ADD COLUMN IF NOT EXISTS INSCESTADUAL varchar(250), ADD COLUMN IF NOT EXISTS IPCENTRAL varchar(250), ADD COLUMN IF NOT EXISTS IPLOJA varchar(250), ADD COLUMN IF NOT EXISTS M2 real, ADD COLUMN IF NOT EXISTS NUMEROLOJA integer, ADD COLUMN IF NOT EXISTS PIS real, ADD COLUMN IF NOT EXISTS TELEFONE varchar(250), ADD COLUMN IF NOT EXISTS TIPOBALANCA smallint, ADD COLUMN IF NOT EXISTS ULTIMOSEQUENCIAL integer;

ALTER TABLE PRODUTOS ADD COLUMN IF NOT EXISTS ALTERADO integer, ADD COLUMN IF NOT EXISTS DATAALTERACAO timestamp, ADD COLUMN IF NOT EXISTS KIT smallint, ADD COLUMN IF NOT EXISTS TIPOBAIXA smallint, ADD COLUMN IF NOT EXISTS TIPOKIT smallint;

ALTER TABLE STATE_RULES ADD COLUMN IF NOT EXISTS STC_RANGE_MAX integer, ADD COLUMN IF NOT EXISTS STC_RANGE_MIN integer;

-- Area code that cadastro/lojas/Lojas.exportarLojaMdb copies into the stores' parameter database
ALTER TABLE LOJAS ADD COLUMN IF NOT EXISTS DDD varchar(4);

-- Columns of shared tables that are read or written
ALTER TABLE ACESSO_OPERADORES_LOJAS ADD COLUMN IF NOT EXISTS TIPO smallint DEFAULT 1;

ALTER TABLE ESTADOS ADD COLUMN IF NOT EXISTS CODIGO_IBGE integer;

ALTER TABLE EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS SEQ_ALT_PROD integer;

ALTER TABLE MERCADOLOGICOS ADD COLUMN IF NOT EXISTS NIVEL smallint, ADD COLUMN IF NOT EXISTS DATAALTERACAO timestamp,
  ADD COLUMN IF NOT EXISTS FATORPREVISAO smallint, ADD COLUMN IF NOT EXISTS PICTURE_ID bigint, ADD COLUMN IF NOT EXISTS PICTURE_HASH varchar(100);

ALTER TABLE PRODUTOS ADD COLUMN IF NOT EXISTS DESCRICAO_REDUZIDA varchar(40), ADD COLUMN IF NOT EXISTS DESCRICAO_COMPLETA varchar(80),
  ADD COLUMN IF NOT EXISTS DESCRICAO_GONDOLA varchar(80), ADD COLUMN IF NOT EXISTS MARGEM_TEORICA double precision,
  ADD COLUMN IF NOT EXISTS PESO_VARIAVEL smallint, ADD COLUMN IF NOT EXISTS PRE_PESADO smallint, ADD COLUMN IF NOT EXISTS QTD_DECIMAL smallint,
  ADD COLUMN IF NOT EXISTS MERCADOLOGICO1 integer, ADD COLUMN IF NOT EXISTS MERCADOLOGICO2 integer, ADD COLUMN IF NOT EXISTS MERCADOLOGICO3 integer,
  ADD COLUMN IF NOT EXISTS MERCADOLOGICO4 integer, ADD COLUMN IF NOT EXISTS MERCADOLOGICO5 integer, ADD COLUMN IF NOT EXISTS VAS_PRODUTO_ID bigint,
  ADD COLUMN IF NOT EXISTS VAS_SEQUENCIA smallint, ADD COLUMN IF NOT EXISTS SITUACAO varchar(1), ADD COLUMN IF NOT EXISTS FORNECEDOR bigint,
  ADD COLUMN IF NOT EXISTS FATOR double precision, ADD COLUMN IF NOT EXISTS EMITEETIQUETA smallint, ADD COLUMN IF NOT EXISTS TRANSFERE smallint,
  ADD COLUMN IF NOT EXISTS OBS varchar(250), ADD COLUMN IF NOT EXISTS TIPOPRODUTO smallint, ADD COLUMN IF NOT EXISTS CONVENIOREFEICAO smallint,
  ADD COLUMN IF NOT EXISTS DESCRICAO_BALANCA varchar(60), ADD COLUMN IF NOT EXISTS ENTREGA smallint, ADD COLUMN IF NOT EXISTS DESCRESPUNIT varchar(20),
  ADD COLUMN IF NOT EXISTS FATORESPUNIT double precision, ADD COLUMN IF NOT EXISTS FABRICACAO_PROPRIA smallint, ADD COLUMN IF NOT EXISTS VENDAKIT smallint,
  ADD COLUMN IF NOT EXISTS CODIGONCM double precision, ADD COLUMN IF NOT EXISTS CODCOMPRADOR double precision, ADD COLUMN IF NOT EXISTS DIGITO_ID smallint,
  ADD COLUMN IF NOT EXISTS ASSINA varchar(250), ADD COLUMN IF NOT EXISTS AUTOR_ID integer, ADD COLUMN IF NOT EXISTS TIPOVENDA smallint,
  ADD COLUMN IF NOT EXISTS TIPONROSERIE smallint, ADD COLUMN IF NOT EXISTS ST_PIS smallint, ADD COLUMN IF NOT EXISTS ST_COFINS smallint,
  ADD COLUMN IF NOT EXISTS PERC_PIS double precision, ADD COLUMN IF NOT EXISTS PERC_COFINS double precision, ADD COLUMN IF NOT EXISTS CODIGOMARCA bigint,
  ADD COLUMN IF NOT EXISTS PRAZOVALIDADE integer, ADD COLUMN IF NOT EXISTS CODIGOINTEGRACAO varchar(30), ADD COLUMN IF NOT EXISTS REFERENCIA varchar(30),
  ADD COLUMN IF NOT EXISTS TIPOPRODUCAO integer, ADD COLUMN IF NOT EXISTS ESPESSURA double precision, ADD COLUMN IF NOT EXISTS COMPRIMENTO bigint,
  ADD COLUMN IF NOT EXISTS LARGURA bigint, ADD COLUMN IF NOT EXISTS PESOESPECIFICO double precision, ADD COLUMN IF NOT EXISTS PERCRETALHOMIN double precision,
  ADD COLUMN IF NOT EXISTS PERCRETALHOMAX double precision, ADD COLUMN IF NOT EXISTS COMP_PRODUTO_ID bigint, ADD COLUMN IF NOT EXISTS COMP_SEQUENCIA smallint,
  ADD COLUMN IF NOT EXISTS BEBIDAALCOOLICA smallint, ADD COLUMN IF NOT EXISTS EXTIPI smallint, ADD COLUMN IF NOT EXISTS ORIGEM smallint,
  ADD COLUMN IF NOT EXISTS TIPOVASILHAME smallint, ADD COLUMN IF NOT EXISTS TIPOSERVICO smallint, ADD COLUMN IF NOT EXISTS PESO_MINIMO double precision,
  ADD COLUMN IF NOT EXISTS PESO_MAXIMO double precision, ADD COLUMN IF NOT EXISTS LOTE smallint, ADD COLUMN IF NOT EXISTS RETIRATAG smallint,
  ADD COLUMN IF NOT EXISTS LOCALPRODUCAO smallint, ADD COLUMN IF NOT EXISTS CEST integer, ADD COLUMN IF NOT EXISTS FAMILIA varchar(20),
  ADD COLUMN IF NOT EXISTS COMBUSTIVEL smallint, ADD COLUMN IF NOT EXISTS GTIN_PRINCIPAL bigint, ADD COLUMN IF NOT EXISTS CONSIGNADO smallint;

ALTER TABLE PRODUTOS ADD COLUMN IF NOT EXISTS DESCRICAO_COMPLETA varchar(60), ADD COLUMN IF NOT EXISTS FORNECEDOR integer;

ALTER TABLE ESTATISTICAS_PRODUTO_LOJA ADD COLUMN IF NOT EXISTS PRODUTO_ID bigint;

-- Generic BSP/PDV parameter editors (parametros/, parametros/old)
ALTER TABLE PARAMETROS_BSP DROP CONSTRAINT IF EXISTS parametros_bsp_pkey;

ALTER TABLE PARAMETROS_BSP ADD COLUMN IF NOT EXISTS LOJA integer DEFAULT 0;

ALTER TABLE PARAMETROS_BSP ADD COLUMN IF NOT EXISTS DESCRICAO varchar(250);

ALTER TABLE PARAMETROS_BSP ADD COLUMN IF NOT EXISTS TIPO integer DEFAULT 0;

-- Salesperson, fan-club and campaign reports, refresh time of the comparable flash (ListaUsuarioTempEstatComp)
ALTER TABLE ACESSO_OPERADORES ADD COLUMN IF NOT EXISTS COMISSAO double precision, ADD COLUMN IF NOT EXISTS CPF varchar(14),
  ADD COLUMN IF NOT EXISTS TEMPOESTATCOMP smallint;

-- Integration problems (ocorrenciaimportacao/RelImportacao)
ALTER TABLE PROCESSOS ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS EXCLUIDO smallint;

-- Statistics reports (estatistica/*)
ALTER TABLE ESTATISTICAS_PDV ADD COLUMN IF NOT EXISTS QTDCUPONSVENDA integer;

ALTER TABLE ESTATISTICAS_PRODUTO_LOJA ADD COLUMN IF NOT EXISTS SEQUENCIA integer, ADD COLUMN IF NOT EXISTS QUANT_VENDA double precision,
  ADD COLUMN IF NOT EXISTS RENTAB_VENDA double precision;

-- Foreign currency tenders (TROCOADICIONAL 29/30)
ALTER TABLE FINALIZADORAS ADD COLUMN IF NOT EXISTS TROCOADICIONAL smallint;

-- PIS report
ALTER TABLE PRODUTOS ADD COLUMN IF NOT EXISTS TIPO_PIS varchar(1);

ALTER TABLE ALIQUOTAS ADD COLUMN IF NOT EXISTS CODIGO smallint, ADD COLUMN IF NOT EXISTS DESCRICAO varchar, ADD COLUMN IF NOT EXISTS IDENTIFICADOR varchar, ADD COLUMN IF NOT EXISTS PERCENTUAL double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS TIPO varchar, ADD COLUMN IF NOT EXISTS TIPOCAT varchar;

ALTER TABLE AUTOMACAO ADD COLUMN IF NOT EXISTS CODIGO_AUTOMACAO bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS DIGITO_AUTOMACAO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS PRODUTO_ID bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS SEQ_EMBALAGEM smallint DEFAULT 0;

ALTER TABLE AUTOMACAO_OPERADOR ADD COLUMN IF NOT EXISTS CPF bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS ID_LOJA integer DEFAULT 0;

ALTER TABLE COMPONENTES ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS DATAINCLUSAO timestamp, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS NFCE smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS TIPO varchar, ADD COLUMN IF NOT EXISTS TIPOARREDMAPA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS VASILHAME smallint DEFAULT 0;

ALTER TABLE COMPONENTES_INTERVENCAO ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS MOTIVO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS OBSERVACAO varchar, ADD COLUMN IF NOT EXISTS PDV integer DEFAULT 0, ADD COLUMN IF NOT EXISTS USUARIO integer DEFAULT 0;

ALTER TABLE DIAS_LOG ADD COLUMN IF NOT EXISTS SITUACAO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS VALOR_DEVOLUCAO double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS CONSISTIDO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS ESTATISTICA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS MOTIVO varchar;

ALTER TABLE DIAS_NAOTRABALHADOS ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer;

ALTER TABLE EMBALAGEM ADD COLUMN IF NOT EXISTS PRODUTO_ID bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS QTD_PRODUTO double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS SEQUENCIA integer DEFAULT 0;

ALTER TABLE EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS CUSTO_ULTIMA_ENTRADA_SEM_ICMS double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS PRECO_PROMOCAO double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS PRECO_VENDA double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS PRODUTO_ID bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS SEQUENCIA integer DEFAULT 0;

ALTER TABLE ESTATISTICAS_FINALIZ ADD COLUMN IF NOT EXISTS ID integer DEFAULT 0, ADD COLUMN IF NOT EXISTS VALOR double precision DEFAULT 0;

ALTER TABLE ESTATISTICAS_MERCAD ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS TIPO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS VALOR_VENDA double precision DEFAULT 0;

ALTER TABLE ESTATISTICAS_OPER ADD COLUMN IF NOT EXISTS VALORCANCELADO double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS VALORVENDIDO double precision DEFAULT 0;

ALTER TABLE ESTATISTICAS_PDV ADD COLUMN IF NOT EXISTS VALORCANCELAMENTOS double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS VALORVENDA double precision DEFAULT 0;

ALTER TABLE ESTATISTICAS_PRODUTO_LOJA ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS TIPO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS VALOR_VENDA double precision DEFAULT 0;

ALTER TABLE ESTATISTICAS_VENDEDOR ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS VENDA_BRUTA double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS VENDEDOR integer DEFAULT 0;

ALTER TABLE FINALIZADORAS ADD COLUMN IF NOT EXISTS DESCRICAO varchar;

ALTER TABLE LOGFORCADO ADD COLUMN IF NOT EXISTS CONTADOR integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MATRICULA varchar, ADD COLUMN IF NOT EXISTS DESCRICAO varchar, ADD COLUMN IF NOT EXISTS DATALOG timestamp;

ALTER TABLE LOG_DIAS_LOG ADD COLUMN IF NOT EXISTS SITUACAO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS VALOR_DEVOLUCAO double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS CONSISTIDO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS ESTATISTICA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS MOTIVO varchar, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar;

ALTER TABLE LOJAS ADD COLUMN IF NOT EXISTS ATIVO smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS CAE varchar, ADD COLUMN IF NOT EXISTS CGC bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS CIDADE varchar, ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS DATAABERTURA timestamp, ADD COLUMN IF NOT EXISTS ENDERECO varchar, ADD COLUMN IF NOT EXISTS GERENTE varchar, ADD COLUMN IF NOT EXISTS INSCESTADUAL varchar, ADD COLUMN IF NOT EXISTS TIPO_LOJA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS UF varchar;

ALTER TABLE MAPA_IMPOSTO ADD COLUMN IF NOT EXISTS ALIQUOTA double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS ATUALIZADO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS BASE_CALCULO double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS COD_IMPOSTO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS DESCRICAO varchar, ADD COLUMN IF NOT EXISTS IDENTIFICADOR varchar, ADD COLUMN IF NOT EXISTS NUM_PDV integer DEFAULT 0, ADD COLUMN IF NOT EXISTS PERCENTUAL double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS TIPO varchar, ADD COLUMN IF NOT EXISTS TIPOARREDMAPA smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS TIPOCAT varchar, ADD COLUMN IF NOT EXISTS VALOR_IMPOSTO double precision DEFAULT 0;

ALTER TABLE MAPA_RESUMO ADD COLUMN IF NOT EXISTS CANCELAMENTOS double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS CUPOM_FINAL bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS CUPOM_INICIAL bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS DESCONTOS double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS GT_FINAL double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS GT_INICIAL double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS NUM_PDV integer DEFAULT 0, ADD COLUMN IF NOT EXISTS NUM_REDUCAO bigint DEFAULT 0, ADD COLUMN IF NOT EXISTS VENDA_BRUTA double precision DEFAULT 0;

ALTER TABLE MAPA_SEQUENCIAL ADD COLUMN IF NOT EXISTS CONSISTIDO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS SEQUENCIAL integer DEFAULT 0;

ALTER TABLE MERCADOLOGICOS ADD COLUMN IF NOT EXISTS DESCRICAO varchar, ADD COLUMN IF NOT EXISTS MERCADOLOGICO1 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO2 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO3 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO4 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO5 integer DEFAULT 0;

ALTER TABLE PARAMETROS_BSP ADD COLUMN IF NOT EXISTS ID integer DEFAULT 0, ADD COLUMN IF NOT EXISTS PARAMETRO varchar;

ALTER TABLE PROCESSOS_RESULTADO ADD COLUMN IF NOT EXISTS NUMERO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS SEQUENCIAL integer DEFAULT 0;

ALTER TABLE PROCESSO_LOG_OPER ADD COLUMN IF NOT EXISTS ID_OPERACAO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS NUM_PDV integer DEFAULT 0, ADD COLUMN IF NOT EXISTS USUARIO_ACAO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS DATA_HORA_ACAO timestamp, ADD COLUMN IF NOT EXISTS PROCESSO integer DEFAULT 0;

ALTER TABLE PRODUTOS ADD COLUMN IF NOT EXISTS DESCRICAO_COMPLETA varchar, ADD COLUMN IF NOT EXISTS FORNECEDOR integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO1 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO2 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO3 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO4 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS MERCADOLOGICO5 integer DEFAULT 0, ADD COLUMN IF NOT EXISTS PERC_COFINS double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS PERC_PIS double precision DEFAULT 0, ADD COLUMN IF NOT EXISTS PRODUTO_ID bigint DEFAULT 0;

ALTER TABLE REL_COLUNAS ADD COLUMN IF NOT EXISTS CODIGO bigint, ADD COLUMN IF NOT EXISTS MASCARA varchar, ADD COLUMN IF NOT EXISTS NOME varchar, ADD COLUMN IF NOT EXISTS ORDEM integer DEFAULT 0, ADD COLUMN IF NOT EXISTS ORDENAR smallint DEFAULT 0, ADD COLUMN IF NOT EXISTS TIPO integer DEFAULT 0, ADD COLUMN IF NOT EXISTS TITULO varchar, ADD COLUMN IF NOT EXISTS TOTALIZA integer DEFAULT 0;

ALTER TABLE RESUMO_PROCESSOAUTOMATICO ADD COLUMN IF NOT EXISTS DATAEXECUCAO timestamp, ADD COLUMN IF NOT EXISTS DESCRICAO varchar, ADD COLUMN IF NOT EXISTS TIPO integer DEFAULT 0;

-- DAVs issued (paf DavEmitidos, DavPaf)
ALTER TABLE DAV_EMITIDO ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS TITULO varchar(30), ADD COLUMN IF NOT EXISTS PDV_VENDA integer,
  ADD COLUMN IF NOT EXISTS ECF_NUMFAB varchar(20), ADD COLUMN IF NOT EXISTS ECF_MFADICIONAL varchar(1), ADD COLUMN IF NOT EXISTS ECF_TIPO varchar(7),
  ADD COLUMN IF NOT EXISTS ECF_MARCA varchar(20), ADD COLUMN IF NOT EXISTS ECF_MODELO varchar(20), ADD COLUMN IF NOT EXISTS ECF_COO integer,
  ADD COLUMN IF NOT EXISTS CLIENTE_NOME varchar(40), ADD COLUMN IF NOT EXISTS CLIENTE_CPF bigint;

ALTER TABLE DAV_EMITIDOPROD ADD COLUMN IF NOT EXISTS PRODUTO_ID bigint, ADD COLUMN IF NOT EXISTS SEQUENCIA smallint,
  ADD COLUMN IF NOT EXISTS NUM_CUPOM integer, ADD COLUMN IF NOT EXISTS NUM_PDV integer;

-- The customer's CPF/CNPJ of a manual note is a number (VendasIdentificadas compares it with 0 and joins it with TOTAL_CUPOM's)
ALTER TABLE NOTA_MANUAL ALTER COLUMN CLIENTE_CPF_CNPJ TYPE bigint USING CLIENTE_CPF_CNPJ::bigint;

-- Columns the stores' requests use (IP/port and MAC of a PDV, released load files)
ALTER TABLE COMPONENTES ADD COLUMN IF NOT EXISTS PORTA integer;

ALTER TABLE COMPONENTES ADD COLUMN IF NOT EXISTS MACADDRESS varchar(20) DEFAULT '';

ALTER TABLE CARGA_PROCESSO ADD COLUMN IF NOT EXISTS ARQWINDOWS varchar(250);

ALTER TABLE CARGA_PROCESSO ADD COLUMN IF NOT EXISTS ARQLINUX varchar(250);

ALTER TABLE CARGA_PROCESSO ADD COLUMN IF NOT EXISTS SIZEWINDOWS integer;

ALTER TABLE CARGA_PROCESSO ADD COLUMN IF NOT EXISTS SIZELINUX integer;

ALTER TABLE PESAGEM ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer,
  ADD COLUMN IF NOT EXISTS USUARIO integer, ADD COLUMN IF NOT EXISTS SITUACAO smallint, ADD COLUMN IF NOT EXISTS ARQUIVO varchar(250);

ALTER TABLE PESAGEM_PRODUTO ADD COLUMN IF NOT EXISTS CODIGO integer, ADD COLUMN IF NOT EXISTS SEQUENCIA integer,
  ADD COLUMN IF NOT EXISTS CODIGO_AUTOMACAO bigint, ADD COLUMN IF NOT EXISTS PESO double precision,
  ADD COLUMN IF NOT EXISTS DATA_HORA_PESO_REAL timestamp;

ALTER TABLE DEVOL ADD COLUMN IF NOT EXISTS CODUSUINCLUSAO integer, ADD COLUMN IF NOT EXISTS NOMEUSUINCLUSAO varchar(60),
  ADD COLUMN IF NOT EXISTS CODUSUALTERACAO integer, ADD COLUMN IF NOT EXISTS NOMEUSUALTERACAO varchar(60),
  ADD COLUMN IF NOT EXISTS NOMEEXEOPERACAO varchar(60);

ALTER TABLE DIAS_LOG ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS CONSISTIDO smallint;

ALTER TABLE EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS TIPO_PROMOCAO_ID integer;

ALTER TABLE RESUMO_PROCESSOAUTOMATICO ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS DATAEXECUCAO timestamp,
  ADD COLUMN IF NOT EXISTS TIPO smallint, ADD COLUMN IF NOT EXISTS DATA_INIPROC timestamp, ADD COLUMN IF NOT EXISTS DATA_FIMPROC timestamp,
  ADD COLUMN IF NOT EXISTS SITUACAO smallint, ADD COLUMN IF NOT EXISTS DESCRICAO varchar(4000);

-- Columns copied between stores by ExportacaoProduto
ALTER TABLE EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS EMITEETIQUETA smallint, ADD COLUMN IF NOT EXISTS PRECO_PROM_TABELA double precision,
  ADD COLUMN IF NOT EXISTS CONDICAO integer, ADD COLUMN IF NOT EXISTS NROPARCELAS integer, ADD COLUMN IF NOT EXISTS CONDTABELA integer,
  ADD COLUMN IF NOT EXISTS PROM_CONDICAO integer, ADD COLUMN IF NOT EXISTS PROM_NROPARCELAS integer,
  ADD COLUMN IF NOT EXISTS PROM_COND_DATA_INICIO timestamp, ADD COLUMN IF NOT EXISTS PROM_COND_DATA_FIM timestamp,
  ADD COLUMN IF NOT EXISTS PROM_CONDTABELA integer, ADD COLUMN IF NOT EXISTS PROM_MAX_DESCONTO double precision,
  ADD COLUMN IF NOT EXISTS CONDICAO_ORIGEM integer, ADD COLUMN IF NOT EXISTS PROM_CONDICAO_ORIGEM integer;

ALTER TABLE IMPOSTO_LOJA ADD COLUMN IF NOT EXISTS DATAALTERACAO timestamp, ADD COLUMN IF NOT EXISTS EMITEETIQUETA smallint;

ALTER TABLE PROCESSO_LOG_OPER ADD COLUMN IF NOT EXISTS CODIGO bigint, ADD COLUMN IF NOT EXISTS ID_OPERACAO integer,
  ADD COLUMN IF NOT EXISTS DATA timestamp, ADD COLUMN IF NOT EXISTS LOJA integer, ADD COLUMN IF NOT EXISTS NUM_PDV integer,
  ADD COLUMN IF NOT EXISTS USUARIO_ACAO integer, ADD COLUMN IF NOT EXISTS DATA_HORA_ACAO timestamp, ADD COLUMN IF NOT EXISTS PROCESSO integer;

-- Database version shown by versao/Versao
ALTER TABLE CONTROLE ADD COLUMN IF NOT EXISTS VERSAODOBANCO integer;

-- Change logs written by br.com.maxicode.log.Log (LOG_ + table: its columns, LOG_ID and who/when).
CREATE TABLE IF NOT EXISTS LOG_EMBALAGEM_ATACADO AS SELECT * FROM EMBALAGEM_ATACADO WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_AUTOMACAO AS SELECT * FROM AUTOMACAO WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_CASADINHA AS SELECT * FROM CASADINHA WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_CASADINHA_LOJA AS SELECT * FROM CASADINHA_LOJA WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_CASADINHA_PRODUTOS AS SELECT * FROM CASADINHA_PRODUTOS WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_CASADINHA_MERC AS SELECT * FROM CASADINHA_MERC WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_EMBALAGEM AS SELECT * FROM EMBALAGEM WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_EMBALAGEM_LOJA AS SELECT * FROM EMBALAGEM_LOJA WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_IMPOSTO_LOJA AS SELECT * FROM IMPOSTO_LOJA WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_COMPONENTES_INTERVENCAO AS SELECT * FROM COMPONENTES_INTERVENCAO WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_COMPONENTES_GERARINTER AS SELECT * FROM COMPONENTES_GERARINTER WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_LOJA_IP AS SELECT * FROM LOJA_IP WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_LOJAS AS SELECT * FROM LOJAS WITH NO DATA;

-- Audit copies that br.com.maxicode.log.Log writes (LOG_ + table: its columns plus who and when)
CREATE TABLE IF NOT EXISTS LOG_CONFIG_MENU_FUNC_PDV AS SELECT * FROM CONFIG_MENU_FUNC_PDV WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_NOTA_MANUAL AS SELECT * FROM NOTA_MANUAL WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_NOTA_MANUAL_PROD AS SELECT * FROM NOTA_MANUAL_PROD WITH NO DATA;

CREATE TABLE IF NOT EXISTS LOG_PROMOCOES_RELAMPAGO AS SELECT * FROM PROMOCOES_RELAMPAGO WITH NO DATA;

ALTER TABLE LOG_EMBALAGEM_ATACADO ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_AUTOMACAO ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_CASADINHA ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_CASADINHA_LOJA ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_CASADINHA_PRODUTOS ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_CASADINHA_MERC ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_EMBALAGEM ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_IMPOSTO_LOJA ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_COMPONENTES_INTERVENCAO ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_COMPONENTES_GERARINTER ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_LOJA_IP ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_LOJAS ADD COLUMN IF NOT EXISTS LOG_ID serial, ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS LOG_PRECO_ANTERIOR numeric(15,2), ADD COLUMN IF NOT EXISTS LOG_PRECO_PROMO_ANT numeric(15,2), ADD COLUMN IF NOT EXISTS LOG_DATA_PROMO_INICIO_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_DATA_PROMO_FINAL_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_PRECO_CLUBE_ANT numeric(15,2), ADD COLUMN IF NOT EXISTS LOG_DATA_CLUBE_INICIO_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_DATA_CLUBE_FINAL_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_NUMERO_CHAMADO integer;

ALTER TABLE LOG_IMPOSTO_LOJA ADD COLUMN IF NOT EXISTS LOG_NUMERO_CHAMADO integer;

-- EmbalagemLoja's log keeps its custom columns for the IMPOSTO_LOJA row it writes next
ALTER TABLE LOG_IMPOSTO_LOJA ADD COLUMN IF NOT EXISTS LOG_PRECO_ANTERIOR numeric(15,2), ADD COLUMN IF NOT EXISTS LOG_PRECO_PROMO_ANT numeric(15,2), ADD COLUMN IF NOT EXISTS LOG_DATA_PROMO_INICIO_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_DATA_PROMO_FINAL_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_PRECO_CLUBE_ANT numeric(15,2), ADD COLUMN IF NOT EXISTS LOG_DATA_CLUBE_INICIO_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_DATA_CLUBE_FINAL_ANT timestamp, ADD COLUMN IF NOT EXISTS LOG_NUMERO_CHAMADO integer;

ALTER TABLE LOG_COMPONENTES_INTERVENCAO ADD COLUMN IF NOT EXISTS MOTIVO integer, ADD COLUMN IF NOT EXISTS OBSERVACAO varchar(250), ADD COLUMN IF NOT EXISTS PROCESSO integer, ADD COLUMN IF NOT EXISTS USUARIO integer;

ALTER TABLE LOG_CONFIG_MENU_FUNC_PDV ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_NOTA_MANUAL ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_NOTA_MANUAL_PROD ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

ALTER TABLE LOG_PROMOCOES_RELAMPAGO ADD COLUMN IF NOT EXISTS LOG_DATA timestamp, ADD COLUMN IF NOT EXISTS LOG_CODUSUARIO integer, ADD COLUMN IF NOT EXISTS LOG_NOMEUSUARIO varchar(60);

-- Change log of store packages (log/embalagemloja), 1 = changed in Visual Store
ALTER TABLE LOG_EMBALAGEM_LOJA ADD COLUMN IF NOT EXISTS ORIGEM_ALTERACAO smallint;

-- Stores as the treasury lookups read them (utils/FuncoesFX.getLojas)
CREATE OR REPLACE VIEW CST_LOJAS AS SELECT * FROM LOJAS;

-- Returns report (devolucao/relatorio/RelDevolucaoSac)
CREATE OR REPLACE VIEW CST_DEVOLUCAO AS SELECT * FROM DEVOLUCAO;

-- Items of a kit with their package description (cadastro/kititens/RelKitItens)
CREATE OR REPLACE VIEW CSTKITITENS AS SELECT K.*, E.DESCRICAO_COMPLETA FROM KITITENS K LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = K.PRODUTO_ID AND E.SEQUENCIA = K.SEQUENCIA;

-- Products of a combo with their description (cadastro/casadinhaorigem/CasadinhaOrigem)
CREATE OR REPLACE VIEW CSTCASADINHA_PRODUTOS AS SELECT CP.*, P.DESCRICAO_COMPLETA AS PROD_DESC FROM CASADINHA_PRODUTOS CP LEFT JOIN PRODUTOS P ON P.PRODUTO_ID = CP.CODIGOPRODUTO;

-- The view that reads PRODUTOS is made again, so that it has the columns above.
CREATE OR REPLACE VIEW CSTPRODUTOS AS SELECT * FROM PRODUTOS;

CREATE OR REPLACE VIEW CSTCLIENTES_TIPO AS SELECT * FROM CLIENTES_TIPO;

CREATE OR REPLACE VIEW CSTLOJAS AS SELECT * FROM LOJAS;

CREATE OR REPLACE VIEW CST_PRECO_IMEDIATO_LOJA AS
  SELECT P.CODIGO_CAPA, P.CODIGO_LOJA, L.RAZAOSOCIAL FROM PRECO_IMEDIATO_LOJA P LEFT JOIN LOJAS L ON L.CODIGO = P.CODIGO_LOJA;

CREATE OR REPLACE VIEW CST_PRECO_IMEDIATO_ITENS AS
  SELECT I.CODIGO_CAPA, I.PRODUTO_ID, I.SEQUENCIA, P.DESCRICAO_REDUZIDA, I.PRECO_VENDA, I.PRECO_VENDA_ANTERIOR
  FROM PRECO_IMEDIATO_ITENS I LEFT JOIN PRODUTOS P ON P.PRODUTO_ID = I.PRODUTO_ID;

-- The registers as the reports read them
CREATE OR REPLACE VIEW CST_KITCAPA AS SELECT * FROM KITCAPA;

CREATE OR REPLACE VIEW CST_VASILHAME_CAPA AS SELECT * FROM VASILHAME_CAPA;

CREATE OR REPLACE VIEW CSTTIPOS_VENDA AS SELECT * FROM TIPOS_VENDA;

CREATE OR REPLACE VIEW CSTLOG_EMBALAGEM_LOJA AS SELECT * FROM LOG_EMBALAGEM_LOJA;

CREATE OR REPLACE VIEW CSTFORNECEDORES AS SELECT CODIGO, RAZAOSOCIAL FROM FORNECEDORES;

-- The integration database's DAV views (INTEGRACAO connection), counted by paf/fiscal/utils/PafGenerico against the signatures 41/42 of DAV_EMITIDO(PROD)
CREATE OR REPLACE VIEW VW_DAV AS SELECT D.*, 0 AS MODIFICADO FROM DAV_EMITIDO D;

CREATE OR REPLACE VIEW VW_DAVPRODUTO AS SELECT P.*, 0 AS MODIFICADO FROM DAV_EMITIDOPROD P;

-- Audit columns (generico.log.InfoLog) of the tables saved with setTipoLog(2) or read/written
-- through InfoLog.loadData/loadSQLCreator*; load this file after the tables are created.
DO $$ DECLARE t text; BEGIN
  FOREACH t IN ARRAY ARRAY['procprecoprom_categ', 'procprecoprom_item', 'procprecoprom_capa', 'grupo_clube',
    'produtos_farmacia', 'embalagem_indus', 'preco_atac_mer_capa', 'produtos_nutricional', 'familia',
    'produtos_combustivel', 'vasilhame_capa', 'devol', 'devol_produtos', 'cargaoffline', 'cargaoffline_loja',
    'devol_motivo', 'devolucao', 'devolucao_produtos'] LOOP
    EXECUTE format('ALTER TABLE IF EXISTS %I ADD COLUMN IF NOT EXISTS DATAINCLUSAO timestamp, '
      'ADD COLUMN IF NOT EXISTS USUARIOINCLUSAO integer, ADD COLUMN IF NOT EXISTS LOJAINCLUSAO integer, '
      'ADD COLUMN IF NOT EXISTS DATAALTERACAO timestamp, ADD COLUMN IF NOT EXISTS USUARIOALTERACAO integer, '
      'ADD COLUMN IF NOT EXISTS LOJAALTERACAO integer', t);
  END LOOP;
END $$;

-- CONTROLE is the one-row table that given SQL selects constants from (Previsao.insertMercad, PlanilhaFatoresUF);
-- VERSAODOBANCO is the version of the code this schema goes with (versao/versaobase/Versao, Sistema.VERSAO_APP)
INSERT INTO CONTROLE (PRODUTOS, VERSAODOBANCO) SELECT 0, 43306 WHERE NOT EXISTS (SELECT 1 FROM CONTROLE);

-- The system user 999999, as which the stores' requests and the internal reloads run, with the rights those paths check.
INSERT INTO ACESSO_OPERADORES (CODIGO, NOME) VALUES (999999, 'SISTEMA') ON CONFLICT DO NOTHING;
INSERT INTO ACESSO_PERMISSOES (OPERADOR, PONTO) SELECT 999999, P FROM UNNEST(ARRAY[552, 556, 558, 1502, 21101, 21102, 21105, 21114, 21500, 21508]) P ON CONFLICT DO NOTHING;

-- The 27 states, whose factors PlanilhaFatoresUF exports and imports in SIGLA order
INSERT INTO ESTADOS (SIGLA, DESCRICAO, CODIGO_IBGE) VALUES ('AC', 'Acre', 12), ('AL', 'Alagoas', 27), ('AM', 'Amazonas', 13), ('AP', 'Amapá', 16),
  ('BA', 'Bahia', 29), ('CE', 'Ceará', 23), ('DF', 'Distrito Federal', 53), ('ES', 'Espírito Santo', 32), ('GO', 'Goiás', 52), ('MA', 'Maranhão', 21),
  ('MG', 'Minas Gerais', 31), ('MS', 'Mato Grosso do Sul', 50), ('MT', 'Mato Grosso', 51), ('PA', 'Pará', 15), ('PB', 'Paraíba', 25), ('PE', 'Pernambuco', 26),
  ('PI', 'Piauí', 22), ('PR', 'Paraná', 41), ('RJ', 'Rio de Janeiro', 33), ('RN', 'Rio Grande do Norte', 24), ('RO', 'Rondônia', 11), ('RR', 'Roraima', 14),
  ('RS', 'Rio Grande do Sul', 43), ('SC', 'Santa Catarina', 42), ('SE', 'Sergipe', 28), ('SP', 'São Paulo', 35), ('TO', 'Tocantins', 17) ON CONFLICT DO NOTHING;

-- Estatistica/Parametros.existe tests a code against EMPRESA; AutomacaoAuxiliar.pafProd reads the company's municipal registration
CREATE TABLE IF NOT EXISTS EMPRESA (CODIGO bigint PRIMARY KEY, RAZAOSOCIAL varchar(60));
ALTER TABLE LOJA ADD COLUMN IF NOT EXISTS INSCMUNICIPAL varchar(250);

DO $$BEGIN CREATE OPERATOR = (LEFTARG = text, RIGHTARG = integer, FUNCTION = TEXTO_IGUAL_NUMERO); EXCEPTION WHEN duplicate_function THEN NULL; END$$;

-- Sales and fiscal reports (log/relatorio).
-- The reports' SQL was written for SQL Server, which compares a text operator code (OPERADOR,
-- RESPONSAVEL, FISCAL, CLIENTE) with a number, in every operator and in both directions
-- (TOTAL_CUPOM.OPERADOR = ACESSO_OPERADORES.CODIGO, OPERADOR <> 0), and tests numbers with LIKE
-- (PERGUNTA NOT LIKE 401).
DO $$BEGIN CREATE CAST (character varying AS integer) WITH INOUT AS IMPLICIT; EXCEPTION WHEN duplicate_object THEN NULL; END$$;

DO $$BEGIN CREATE OPERATOR public.!~~ (LEFTARG = integer, RIGHTARG = integer, FUNCTION = public.INTEIRO_NAO_PARECIDO); EXCEPTION WHEN duplicate_function THEN NULL; END$$;
