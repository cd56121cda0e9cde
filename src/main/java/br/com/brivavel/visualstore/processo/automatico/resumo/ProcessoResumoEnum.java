package br.com.brivavel.visualstore.processo.automatico.resumo;

/**
 * Enumerador dos tipos que podem executar o processo resumo.
 *
 */
    public enum ProcessoResumoEnum{
        /**
         * The code stored in the TIPO column; 22 and 23 are also the notification tipo values used
         * for each summary.
         */
        PROCESSO_MAPARESUMO((byte)22),
        PROCESSO_EXPORTACAO((byte)23);
        
        private byte processo;
        ProcessoResumoEnum(byte processo){
            this.processo = processo;
        }
        /**
         * Retorna o tipo do processo.
         * @return código do tipo do processo
         */
        public byte getProcesso(){
            return processo;
        }
        
    
}
