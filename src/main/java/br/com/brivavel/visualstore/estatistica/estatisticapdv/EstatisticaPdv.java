/*
 * Wraps a COM point-of-sale statistics component through JACOB, passing filters and commands to it
 * and exposing its result list as columns and rows. inicializar must run first: it builds the list
 * of stores the user may see, sends it with the user code to the component, and caches the
 * fixed-filter list. The filter setters write the component's par* properties. pesquisar or
 * setCampos then fetch the result list, its items and its column headers into fields, which the
 * counting and row methods read. getText and getSmallIcon read the row picked by the last
 * selectLine call.
 */
package br.com.brivavel.visualstore.estatistica.estatisticapdv;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;

public class EstatisticaPdv {
    
    /**
     * The COM object is created as soon as the wrapper is constructed, so COM must already be
     * initialized on the calling thread.
     */
    ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsEstatPdv");
    /**
     * Lista, ListItems and ColumnHeaders stay null until pesquisar or setCampos first runs, so
     * countColumns, countLines and selectLine throw NullPointerException if called earlier.
     */
    ActiveXComponent Lista = null;
    ActiveXComponent ListItems = null;
    ActiveXComponent ColumnHeaders = null;
    /**
     * Set by selectLine; getText and getSmallIcon read this row, so selectLine must come first.
     */
    ActiveXComponent Line = null;
    /**
     * Replaced by both inicializar and setUsuario, which release the previous handle before
     * fetching it again from the component.
     */
    public ActiveXComponent FiltroFixo = null;
    
    public void inicializar(int codigoUsuario){
        br.com.brivavel.generico.acesso.Usuario objUsuario = new br.com.brivavel.generico.acesso.Usuario(Application.getInstance().getConexaoPrincipal(),codigoUsuario);
        String lojas = "";
        
        objUsuario.editar(codigoUsuario);
        // The list always starts with -1, so it is never empty, even for a user with no released
        // stores. For example, stores 1 and 3 give "-1,1,3," before the trim below.
        lojas = "-1,";
        // With the see-all-stores permission, every store returned for the main connection is
        // listed. Otherwise only the stores released to this user are listed.
        if (objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)){
            java.util.List<Integer> lista = br.com.brivavel.visualstore.utils.AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
            for (int x = 0; x < lista.size(); x++) {
                lojas += String.valueOf(lista.get(x)) + ",";
            }
            Sistema.log.write("Operador: " + codigoUsuario + " - Todas Lojas: " + lojas);
        } else {
            for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
                lojas += String.valueOf(objUsuario.getLojasLiberado().get(x)) + ",";
            }
            Sistema.log.write("Operador: " + codigoUsuario + " - Lojas: " + lojas);
        }        
            
        // Drops the trailing comma, so "-1,1,3," becomes "-1,1,3". Because lojas always starts
        // with "-1,", this branch always runs.
        if (!lojas.trim().equals("")){
            lojas = Funcoes.left(lojas,lojas.length()-1);
        }            
        estatistica.invoke("inicializar", new Variant(codigoUsuario), new Variant(lojas) );
        // The old fixed-filter handle is released before a new one is taken, so repeated
        // initialization does not pile up COM references.
        if (FiltroFixo!=null){
            FiltroFixo.safeRelease();
        }
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }
    
    public void setUsuario(int Usuario){
        estatistica.invoke("setUsuario",Usuario);
        if (FiltroFixo!=null){
            FiltroFixo.safeRelease();
        }
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }
     public void finalizar(){
         estatistica.invoke("finalizar");
     }
     
     /**
      * registros is passed to the component, and its boolean result is returned only after the
      * three list handles have been fetched again.
      */
     public boolean pesquisar(int registros){
         boolean retorno = estatistica.invoke("pesquisar",registros).getBoolean();
         Lista = new ActiveXComponent(estatistica.getProperty("lvwPdvs").toDispatch());
         ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
         ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
         return retorno;
     }

     public void carregar(int registros){
         estatistica.invoke("Carregar",registros);
     }

    public int countColumns(){
        return ColumnHeaders.invoke("Count").getInt();
    }
    /**
     * A new COM wrapper is made on each call, and indice goes to ColumnHeaders_Get unchanged.
     */
    public String nameColumn(int indice){
        ActiveXComponent Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get",indice).toDispatch());
        return Column.getProperty("Nome").getString();
    }
    
    public byte alignColumn(int indice){
        ActiveXComponent Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get",indice).toDispatch());
        return Column.getProperty("Align").getByte();
    }
    
    public int countLines(){
        return ListItems.invoke("Count").getInt();
    }
    /**
     * Replaces the current row. Every later getText and getSmallIcon call reads this row.
     */
    public void selectLine(int linha){
         Line = new ActiveXComponent(Lista.invoke("ListItems_Get",linha).toDispatch());
    }
    public String getText(int coluna){
        return Line.invoke("getText",coluna).getString();
    }
    public int getSmallIcon(){
        return Line.getProperty("SmallIcon").getInt();
   }
    /**
     * Both dates are sent as given, and any formatting is left to the caller or the component.
     * FormatFiltroData is one way to get a formatted string from the component.
     */
    public void setData(String DataInicial, String DataFinal){
        estatistica.setProperty("parDataInicial",DataInicial);
        estatistica.setProperty("parDataFinal",DataFinal);
    }
    public void setLoja(int LojaInicial, int LojaFinal){
        estatistica.setProperty("parLojaInicial",LojaInicial);
        estatistica.setProperty("parLojaFinal",LojaFinal);
    }
    public void setHora(int HoraInicial, int HoraFinal){
        estatistica.setProperty("parHoraInicial",HoraInicial);
        estatistica.setProperty("parHoraFinal",HoraFinal);
    }
    public void setPdv(int PdvInicial, int PdvFinal){
        estatistica.setProperty("parPdvInicial",PdvInicial);
        estatistica.setProperty("parPdvFinal",PdvFinal);
    }
        
    public void setAgrupamento(int valor){
        estatistica.setProperty("ParAgrupamento",valor);
    }
    
    public int CamposCount(){
        return estatistica.invoke("CamposCount").getInt();
    }
    public String CamposName(int indice){
        return estatistica.invoke("CamposName",indice).getString();
    }
    public int AgrupamentoCount(){
        return estatistica.invoke("AgrupamentoCount").getInt();
    }
    public String AgrupamentoName(int indice){
        return estatistica.invoke("AgrupamentoName",indice).getString();
    }
    
    public boolean acabou(){
        return estatistica.invoke("Acabou").getBoolean();
    }
    /**
     * Sorting rebuilds the list, so Lista and ListItems are released and fetched again.
     * ColumnHeaders is left as it was.
     */
    public void ordenar(int indice,byte ordem){
        estatistica.invoke("Ordenar",indice,ordem);
        Lista.safeRelease();
        ListItems.safeRelease();
        Lista = new ActiveXComponent(estatistica.getProperty("lvwPdvs").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
    }
    /**
     * Changing the fields rebuilds the list, so all three handles are released and fetched again.
     * Checking Lista alone is enough because pesquisar and setCampos assign all three together.
     */
    public void setCampos(String campos){
        estatistica.invoke("setCampos",campos);
        if (Lista!=null){
            Lista.safeRelease();
            ListItems.safeRelease();
            ColumnHeaders.safeRelease();
        }
        Lista = new ActiveXComponent(estatistica.getProperty("lvwPdvs").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
        ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
    }
    /**
     * The flag is sent to the component as 1 or 0.
     */
    public void setTotal(boolean valor){
        if (valor){
            estatistica.invoke("setTotal",1);
        } else {
            estatistica.invoke("setTotal",0);
        }        
    }
    public String getCampos(){
        return estatistica.invoke("getCampos").toString();
    }
    public String FormatFiltroData(String texto){
        return estatistica.invoke("FormatFiltroData",texto).getString();
    }
    public Double StrToDouble(String valor){
        return estatistica.invoke("StrToDouble",valor).getDouble();
    }
}
