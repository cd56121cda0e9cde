package br.com.brivavel.visualstore.processo.automatico.resumo;

/**
 * Enumerador para a situação de um processo automatico.
 *
 */

    public enum SituacaoProcessoEnum{
        /**
         * These byte values are stored in the SITUACAO column; 2 and 99 are the finished states
         * checked before a summary is sent.
         */
        SITUACAO_PROCESSAR((byte)0),
        SITUACAO_PROCESSANDO((byte)1),
        SITUACAO_PROCESSADO((byte)2),
        SITUACAO_AGUARDANDO((byte)3),
        SITUACAO_PROCESSADOERRO((byte)99);
        
        private byte situacao;
        SituacaoProcessoEnum(byte situacao){
            this.situacao = situacao;
        }
        /**
         * Retorna a situação do processo
         * @return valor da situação do processo
         */
        public byte getValor(){
            return situacao;
        }
    
}
