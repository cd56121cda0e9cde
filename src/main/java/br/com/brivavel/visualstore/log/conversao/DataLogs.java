/*
 * Counts the regular files in each store's datalogs directory under the configured path, for one
 * store or for every code in the lojas table. countFilesLojas calls countFilesLoja for each row,
 * which builds the directory and delegates to countFiles.
 */
package br.com.brivavel.visualstore.log.conversao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import java.io.File;
import java.util.HashMap;

public class DataLogs extends Base implements DataLogInfo {
      
    public String path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());

    public DataLogs(Conexao conexao) {
        setConexao(conexao);
    }
    
    private String getPathDataLogs(long pLoja){
        // The store code is zero-padded to six digits, so store 12 maps to path followed by
        // lj000012/vmix/datalogs/.
        return path+"lj"+Funcoes.format(pLoja,"000000")+"/vmix/datalogs/";
    }
    
    public int countFiles(String diretorio){
        int retorno = 0;
        File[] files = new File(diretorio).listFiles();
        // listFiles returns null for a missing path or one that is not a directory, and that
        // counts as 0; subdirectories are not counted.
        if(files == null)
            return 0;
        for(int x=0;x<files.length;x++){
            if (!files[x].isDirectory()) retorno+=1;
        }
        return retorno;
    }

    @Override
    public int countFilesLoja(int loja){
        return countFiles(getPathDataLogs(loja));
    }

    public HashMap<Integer,Integer> countFilesLojas(){
        HashMap<Integer,Integer> lojas = new HashMap<Integer,Integer>();
        IRecordSet rst = getConexao().getRecordSet("select codigo from lojas order by codigo");
        while(rst.next()){
            lojas.put(rst.getInt("codigo"), countFilesLoja(rst.getInt("codigo")));
        }
        rst.close();        
        return lojas;
    }
}
