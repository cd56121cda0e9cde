/*
 * Drives a COM comparative-statistics component through JACOB. A date and a store range go in as
 * properties, pesquisar runs the comparison and caches the result list, its items and its column
 * headers, and the reading methods walk that list. inicializar must run first to pass the user
 * code and the allowed stores. Here the see-all-stores permission is checked on the main
 * connection, while the user object supplies the released stores otherwise. main shows the whole
 * call sequence inside an MTA COM thread.
 */
package br.com.brivavel.visualstore.estatistica.estatisticavenda;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

public class EstatisticaComparativa {
    
    /**
     * Created when the wrapper is constructed, so COM must already be initialized on this thread,
     * as main does before constructing it.
     */
    ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsComparativo");
    ActiveXComponent Lista = null;
    ActiveXComponent ListItems = null;
    ActiveXComponent ColumnHeaders = null;
    ActiveXComponent Line = null;
    
    public void setData(String data){
        estatistica.setProperty("parData",data);
    }
    public void setLoja(int LojaInicial, int LojaFinal){
        estatistica.setProperty("parLojaInicial",LojaInicial);
        estatistica.setProperty("parLojaFinal",LojaFinal);
    }
    /**
     * The index is wrapped in a Variant, and the component's result is turned to text with
     * Variant.toString.
     */
    public String filtro(int index){
        return estatistica.invoke("filtro", new Variant(index)).toString();
    }
    public void inicializar(int codigoUsuario){
        br.com.brivavel.generico.acesso.Usuario objUsuario = new br.com.brivavel.generico.acesso.Usuario(Application.getInstance().getConexaoPrincipal(),codigoUsuario);
        String lojas = "";
        
        objUsuario.editar(codigoUsuario);
        // Builds the store list the same way as the point-of-sale wrapper: "-1," followed by each
        // store and a comma, with the last comma trimmed off below.
        lojas = "-1,";
        if (Application.getInstance().getConexaoPrincipal().permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)){
            java.util.List<Integer> lista = br.com.brivavel.visualstore.utils.AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
            for (int x = 0; x < lista.size(); x++) {
                lojas += String.valueOf(lista.get(x)) + ",";
            }
        } else {
            for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
                lojas += String.valueOf(objUsuario.getLojasLiberado().get(x)) + ",";
            }
        }        
            
        if (!lojas.trim().equals("")){
            lojas = Funcoes.left(lojas,lojas.length()-1);
        }      
                
        estatistica.invoke("inicializar", new Variant(codigoUsuario), new Variant(lojas) );
        
    }
    public void finalizar(){
        estatistica.invoke("finalizar");
    }
    /**
     * Returns nothing. It fetches the lvwResultado list and its items and headers into the fields
     * used by countColumns, countLines and selectLine.
     */
    public void pesquisar(){
        estatistica.invoke("pesquisar");
        Lista = new ActiveXComponent(estatistica.getProperty("lvwResultado").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
        ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
    }
    public int countColumns(){
        return ColumnHeaders.invoke("Count").getInt();
    }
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
     * Sets the row that getText and getSmallIcon read.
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

    
    //Teste
    
    public static void main(String[] args){
        // COM is initialized before the constructor creates the component, and it is released only
        // after every read is done.
        ComThread.InitMTA();
        EstatisticaComparativa e = new EstatisticaComparativa();
        // Calls follow the required order: inicializar, then the date and store filters, then
        // pesquisar, then reading the results.
        e.inicializar(999999);
        e.setData("dd/mm/yyyy");
        e.setLoja(0,9999);
        e.pesquisar();
        Sistema.log.write(e.filtro(1));
        Sistema.log.write(e.filtro(2));
        Sistema.log.write(e.filtro(3));
        Sistema.log.write(e.filtro(4));        
        // Column headers are read from 1 to Count. Rows are also read from 1, but the inner loop
        // reads cells from 0 to Count-1.
        for (int x=1;x<=e.countColumns();x++){
            Sistema.log.write(e.nameColumn(x));
        }
        Sistema.log.write("");        
        for (int l=1;l<=e.countLines();l++){
            e.selectLine(l);
            for (int c=0;c<e.countColumns();c++){
                Sistema.log.write(e.getText(c) + "/");    
            }            
            Sistema.log.write("");
        }
        Sistema.log.write("fim");
        ComThread.Release();        
    }
   
        

}
