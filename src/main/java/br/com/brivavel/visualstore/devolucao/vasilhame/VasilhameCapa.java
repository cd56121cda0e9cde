/*
 * Persists the header of a container return in VASILHAME_CAPA through the inherited CRUD logic,
 * with its fields held in the VasilhameCapaData that initValues binds as values. On a save with
 * operation 1 it assigns the next code and a barcode before the inherited write, and it can also
 * list the movement reasons for a given type.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.LinkedHashMap;

public class VasilhameCapa extends ValidatorCRUD {
	public VasilhameCapaData data;
	public VasilhameCapa(Conexao conexao,int usuario){
		setConexao(conexao);
		setConexaolog(conexao);
		setSistema(Sistema.getSistema());
		setTipoLog(2);
		initValues();
	}
	public void initValues() {
		data = new VasilhameCapaData();
		this.values = data;
		this.tabela = "VASILHAME_CAPA";
		this.objeto = "Vasilhame";
	}
	@Override
	public void criticar(){
		super.criticar();
		if(data.getErros().getErro()){return;}
	}
	@Override
	public int salvar(){
		if (data.getOperacao()==1) {
			// The code must be set before gerarCodBarra runs, because the barcode embeds it.
			data.setCodigoCapa(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
			data.setCodigoBarra(gerarCodBarra());
		}
		return super.salvar();
	}
	
	public void editar(int codCapa){
		data.setCodigoCapa(codCapa);
		editar();
	}
	
	public LinkedHashMap<String,String> carregarMotivos(int tipoMovimentacao){
		LinkedHashMap<String,String> listaDeMotivos = new LinkedHashMap<String, String>();
		IRecordSet rst = null;
		try{
			rst = this.getConexao().getRecordSet("SELECT DISTINCT CODIGO, DESCRICAO FROM VASILHAME_MOVTO WHERE TIPO = " + tipoMovimentacao);
			while(rst.next()){
				// Entries are keyed by CODIGO in query order; a repeated code keeps its last
				// description, and on an error the map holds whatever was read before it.
				listaDeMotivos.put(rst.getString("CODIGO"), rst.getString("DESCRICAO"));
			}			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(rst != null){rst.close();}
		}
		return listaDeMotivos;
	}
	public String gerarCodBarra(){
		// loja (4 digitos) + codigo da capa (6) + NSU (6)
		int nsu = gerarNSU();
		// With loja 12, code 345 and NSU 0 this gives 0012000345000000, a 16-character string;
		// gerarNSU returns 0, so the last six digits are zeros.
		return Funcoes.format(data.getLoja(), "0000")+
			   Funcoes.format(data.getCodigoCapa(), "000000")+
			   Funcoes.format(nsu, "000000");
	}
	public int gerarNSU(){
		return 0;
	}
}
