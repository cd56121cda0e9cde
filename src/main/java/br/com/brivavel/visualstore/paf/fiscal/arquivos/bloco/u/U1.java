/*
 * Builds one U1 record line from the store's registration data while the object is constructed, so
 * the line is ready before makeBlock is called. pesquisar loads the store given by data.getLoja(),
 * strips punctuation from the registrations and pads the CNPJ. It then checks total_dia for a Z
 * reduction in the period: if one exists it asks PafGenerico whether tables were altered, and
 * otherwise it signs the log and records. The store signature sets isValidado, and the alteration
 * result decides whether the company name is masked.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.util.Date;

public class U1 extends Block{
	
	private String 		cnpj 			="";
	private boolean 	isBlockValidado	= true;
	
	public U1(Saida saida, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura ,short pdv, Date data, Date dataFim) {
		super(saida, isReducaoZ, conLog, loja,  validarAssinatura ,pdv, data, dataFim);
		pesquisar();
	}
	
	private void pesquisar(){
		String 			inscEst = "";
		String 			inscMuni = "";
		String 			razaoSocial = "";

		// A failed lookup aborts construction with a RuntimeException that carries the store's
		// error message.
		Lojas 			lojaInfo = new Lojas(Application.getInstance().getConexaoPrincipal(), 999999);
		if (!lojaInfo.editar(data.getLoja())) {
			throw new RuntimeException(lojaInfo.data.erros.getMensagem());
		}

		inscEst = lojaInfo.data.getInscestadual();
		inscMuni = lojaInfo.data.getInscmunicipal();
		razaoSocial = lojaInfo.data.getRazaosocial();
							
		inscEst = inscEst.replaceAll("[./-]", "");
		// Inside brackets a hyphen placed last is literal, so both lines strip dots, slashes
		// and hyphens.
		inscMuni = inscMuni.replaceAll("[./-]", "");
		// The 14-zero pattern left-pads the CNPJ with zeros and mid keeps the first 14 characters,
		// so a 13-digit value gains one leading zero.
		cnpj = Funcoes.mid(Funcoes.format(lojaInfo.data.getCgc(),"00000000000000"),0,14);
		
		
		// valida stays true unless a Z reduction exists in the period; only then does
		// isTabelaAlterada decide it.
		boolean valida = true;
		if(isReducaoZNaBase()){//Verifica se há Redução Z no período
			valida = PafGenerico.isTabelaAlterada(Application.getInstance().getConexaoPrincipal(), 0, 0, null, null, 5);
		}else{
			PafGenerico.assinaLog();
			PafGenerico.assinaRegistros();
		}
		
		// The store signature sets validation, but the check below overrides it to true when
		// isReducaoZ is set.
		isBlockValidado = lojaInfo.validSignature();
		
		//por enquanto vamos considerar pdv gerencial validado. 
		if(data.isReducaoZ()){
			isBlockValidado = true;
		}
		
		//formata os campos, baseado no tamanho do campos
		stringBufferAux.append(getEnumBlock().getDescricao());
		stringBufferAux.append(cnpj);
		stringBufferAux.append(format(inscEst,14));
		stringBufferAux.append(format(inscMuni,14));
		// The name is padded with "?" only when valida is false and signature validation is
		// requested; both other branches format it plainly.
		if (valida) {
			stringBufferAux.append(format(razaoSocial,50));
		} else if (data.isValidarAssinatura()) {
			stringBufferAux.append(format(razaoSocial,50,"?"));
		} else {
			stringBufferAux.append(format(razaoSocial,50));
		}
		stringBufferAux.append("\r\n");
	}
	
	/**
	 * Verifica se possui Redução Z na base de dados
	 * @return	true		Possui Redução Z. Retorna false se não possui Redução Z
	 */
	private boolean isReducaoZNaBase(){		
		// Reuses the inherited sql and rst fields. Store, PDV and both date bounds are inclusive
		// filters, and only whether a first row exists matters.
		sql = new SQLCreator("total_dia");
		sql.addCampo("*");
		sql.addCampo("loja",data.getConLog().toString(data.getLoja()),true);
		sql.addCampo("num_pdv",data.getConLog().toString(data.getPdv()),true);
		sql.addCampo("data",data.getConLog().toString(data.getData()),true,">=");
		sql.addCampo("data",data.getConLog().toString(data.getDataFim()),true,"<=");
		sql.addSort("data", true);

		rst = data.getConLog().getRecordSet(sql.getSelect());
		
		boolean ret = rst.next();
		
		rst.close();
		
		return ret;
	}

	@Override
	public StringBuffer makeBlock() {
		// Returns the buffer that was filled in the constructor; repeated calls return the same
		// content without rebuilding it.
		return this.stringBufferAux;
	}
	
	public String getCnpj() {
		return cnpj;
	}

	@Override
	public BlockPafEnum getEnumBlock() {
		return BlockPafEnum.U1;
	}
	
	public boolean isValidado() {
		return isBlockValidado;
	}
	
}
