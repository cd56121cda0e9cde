/*
 * Keeps weighing batch records in PESAGEM through the ValidatorCRUD base, and applies a batch's
 * measured weights to packaging weight limits. atualizar groups the batch's positive weights from
 * PESAGEM_PRODUTO by product and packaging. It writes the rounded minimum and maximum into
 * EMBALAGEM and builds a semicolon-separated report in the log field. When every update changed a
 * row it marks the batch finished, and it then inserts a PESAGEM_LOG entry. visualizarLog streams
 * that report as a CSV download and clears it, so it must run after atualizar on the same
 * instance.
 */
package br.com.brivavel.visualstore.cadastro.produto.atualizapeso;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class PesoCapa extends ValidatorCRUD
{
	/**
	 * The constructor and initValues also assign this object to values; replacing data without
	 * updating values would leave the base class working on the old object.
	 */
	public PesoCapaData data = new PesoCapaData();

	private String log;

	public PesoCapa(Conexao con)
	{
		setConexao(con);
		this.tabela = "PESAGEM";
		this.objeto = "Pesagem";
		this.values = this.data;
	}

	public void initValues()
	{
		this.data = new PesoCapaData();
		this.values = this.data;
	}

	@Override
	public void incluir()
	{
		super.incluir();
	}

	public void editar(int codigo)
	{
		this.data.setCodigo(codigo);
		super.editar();
	}

	@Override
	public int salvar()
	{
		// New records get their key from AutomacaoAuxiliar.geraCodigo for this table before the
		// base save, so callers need not set it.
		if (this.data.isInclusao())
		{
			AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
			this.data.setCodigo(objAux.geraCodigo(this.tabela));
		}

		return super.salvar();
	}

	public int excluir(int codigo)
	{
		this.data.setCodigo(codigo);
		return super.excluir();
	}

	// retorna o numero de substituicoes realizadas
	public int atualizar(int codigo)
	{
		double pesoMin = 0;
		double pesoMax = 0;
		int registros = 0;

		// AUTOMACAO is matched by code times ten plus check digit, e.g. code 1234 with digit 5
		// matches 12345. The inner query keeps only weights above zero; the outer one groups by
		// product and packaging, giving measured min/max and the packaging's current limits.
		String sql = "SELECT ID, EMB, MIN(p.PESO) AS PESO_MIN, MAX(p.PESO) AS PESO_MAX "
				+ ",MIN(PMI) AS PESO_MINIMO, MAX(PMA) AS PESO_MAXIMO " + "FROM ("
				+ "SELECT p.PESO, a.PRODUTO_ID AS ID, a.SEQ_EMBALAGEM AS EMB, e.PESO_MINIMO AS PMI, e.PESO_MAXIMO AS PMA "
				+ "FROM PESAGEM_PRODUTO p  "
				+ "LEFT JOIN AUTOMACAO a ON(p.CODIGO_AUTOMACAO = a.CODIGO_AUTOMACAO*10 + a.DIGITO_AUTOMACAO) "
				+ "LEFT JOIN EMBALAGEM e ON(a.PRODUTO_ID = e.PRODUTO_ID AND a.SEQ_EMBALAGEM = e.SEQUENCIA)"
				+ "where CODIGO  =" + this.toString(codigo) + " AND p.PESO > 0 " // campo chave
				+ ")P GROUP BY ID,EMB";

		IRecordSet rst = this.getRecordSet(sql);
		SQLCreator objSql = new SQLCreator("EMBALAGEM");
		StringBuffer logPesagem = new StringBuffer().append(
				"Código Lote;Produto;Embalagem;Antigo Peso Min.;Novo Peso Min.;Antigo Peso Max.;Novo Peso Max.;Resumo; \r\n");
		String logPesagemFalha = "";

		 // With no rows, the report holds only the header and a message, and 0 is returned;
		 // neither the situation nor PESAGEM_LOG is touched.
		 if (!rst.next())// reforcando verifica existencia
		 {
		 logPesagemFalha =
		 "Nenhum Produto atualizado para o lote "+codigo;

		 logPesagem.append(logPesagemFalha);

		 this.setLog(logPesagem.toString());

		 rst.close();

		 return 0;
		 }

		boolean falha = false;

		do
		{

			pesoMin = Funcoes.doubleRound(rst.getDouble("PESO_MIN"), 3);
			pesoMax = Funcoes.doubleRound(rst.getDouble("PESO_MAX"), 3);

			// One SQLCreator is reused for every row, so its fields must be cleared before each
			// row's update is built.
			objSql.initialize();

			// Flagged with true as key fields, product and packaging sequence pick the EMBALAGEM
			// row to update.
			objSql.addCampo("PRODUTO_ID", this.toString(rst.getDouble("ID")), true);
			objSql.addCampo("SEQUENCIA", this.toString(rst.getDouble("EMB")), true);

			// The comparison text is built for each row but only reaches the report when the
			// update fails; the new limits are written whatever the comparison gives.
			logPesagemFalha = "";

			if (rst.getDouble("PESO_MINIMO") != 0)
			{
				if (rst.getDouble("PESO_MINIMO") < rst.getDouble("PESO_MIN"))
				{
					logPesagemFalha = logPesagemFalha + "Peso Mínimo Embalagem (" + pesoMin
							+ ") menor do que Peso Mínimo Pesagem Produto ("
							+ rst.getDouble("PESO_MIN") + ") | ";
				}
				else
				{
					logPesagemFalha = logPesagemFalha + "Peso Mínimo Embalagem (" + pesoMin
							+ ") maior ou igual ao Peso Mínimo Pesagem Produto ("
							+ rst.getDouble("PESO_MIN") + ") | ";
				}
			}
			else
			{
				logPesagemFalha = logPesagemFalha + "Peso Mínimo igual a 0" + " | ";
			}

			if (rst.getDouble("PESO_MAXIMO") > rst.getDouble("PESO_MAX"))
			{
				logPesagemFalha = logPesagemFalha + "Peso Máximo Embalagem (" + pesoMax
						+ ") maior do que Peso Máximo Pesagem Produto ("
						+ rst.getDouble("PESO_MAX") + ") | ";
			}
			else
			{
				logPesagemFalha = logPesagemFalha + "Peso Máximo Embalagem (" + pesoMax
						+ ") menor ou igual ao Peso Máximo Pesagem Produto ("
						+ rst.getDouble("PESO_MAX") + ") | ";
			}

			objSql.addCampo("PESO_MINIMO", this.toString(pesoMin, 3));
			objSql.addCampo("PESO_MAXIMO", this.toString(pesoMax, 3));

			// Columns follow the header order; the status column is appended after the update
			// runs.
			logPesagem.append(codigo + ";" + rst.getDouble("ID") + ";" + rst.getDouble("EMB")
					+ ";" + rst.getDouble("PESO_MINIMO") + ";" + pesoMin
					+ ";" + rst.getDouble("PESO_MAXIMO") + ";" + pesoMax + ";");

			// A failed row does not stop the loop, but a single failure keeps the batch from being
			// finalized.
			if (this.executeSQL(objSql.getUpdate()) < 1)
			{
				logPesagem.append("Falha: " + logPesagemFalha + ";\r\n");
				falha = true;
			}
			else
			{
				logPesagem.append("Sucesso\r\n");
				registros++;
			}

		}
		while (rst.next());

		rst.close();

		if (!falha)
		{
			// atualizaSituacao uses data's code, not the codigo argument, so data must already
			// hold this batch.
			this.atualizaSituacao(PesoSituacaoEnum.SITUACAO_FINALIZADO);
		}

		// Runs whether or not rows failed; the situation it records is FINALIZADO only if the
		// update above succeeded.
		gravaLog();

		this.setLog(logPesagem.toString());

		// Counts updated packaging rows, e.g. three groups with one failure return 2.
		return registros;
	}

	/**
	 * Inserts an audit row with the next process id, the batch code, the current time, the user
	 * and data's current situation.
	 */
	private void gravaLog()
	{
		SQLCreator sql = new SQLCreator("PESAGEM_LOG");
		sql.addCampo("ID_PROCESSO", this.toString(getProcesso()));
		sql.addCampo("CODIGO_CAPA", this.toString(this.data.getCodigo()));
		sql.addCampo("DATA", this.toString(UtilDate.now()));
		sql.addCampo("USUARIO", this.toString(this.getUsuario()));
		sql.addCampo("SITUACAO", this.toString(this.data.getPesoSituacaoEnum().getSituacao()));

		this.executeSQL(sql.getInsert());
	}

	/**
	 * The next process id is the largest stored id plus one, read in a separate query before the
	 * insert.
	 */
	private int getProcesso()
	{
		int ret = 0;

		IRecordSet rst = this.getRecordSet("SELECT MAX(ID_PROCESSO) as codigo FROM PESAGEM_LOG");
		rst.next();
		ret = rst.getInt("codigo") + 1;
		rst.close();

		return ret;
	}

	/**
	 * The file name carries the current date and time; the writer is closed and the report cleared
	 * afterwards, so a second call sends empty content.
	 */
	public void visualizarLog(HttpServletResponse response) throws IOException
	{
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=LogAtualizacaoPesagem_"
				+ UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_"
				+ UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

		PrintWriter log;

		log = response.getWriter();
		log.print(this.getLog());
		log.close();

		this.setLog("");
	}

	/**
	 * Errors are reset first; on a -1 result an error is recorded and data keeps its old
	 * situation, so only a successful update changes what gravaLog records.
	 */
	public void atualizaSituacao(PesoSituacaoEnum pesoEnumSituacao)
	{
		this.data.erros.inicializar();

		SQLCreator sql = new SQLCreator("PESAGEM");

		sql.addCampo("SITUACAO", toString(pesoEnumSituacao.getSituacao()));
		sql.addCampo("CODIGO", toString(this.data.getCodigo()), true);

		if (this.executeSQL(sql.getUpdate()) == -1)
		{
			this.data.erros.gerarErro("Erro ao atualizar situação.");
			return;
		}

		this.data.setPesoSituacaoEnum(pesoEnumSituacao);
	}

	public String getLog()
	{
		return log;
	}

	public void setLog(String log)
	{
		this.log = log;
	}
}
