/*
 * Imports and lists the daily cumulative percentage goals of one month, one row per date.
 * importarPercentualDia reads "day;percent" lines into a TreeSet ordered by this class's compare.
 * salvarPercentualDia then validates the whole month and upserts each day, stopping at the first
 * error. mes and ano are stored on the instance and read by setColumnsLines, validaMesMeta and
 * salvar, so they must be set before those run. Each step resets erros before use.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Also serves as the comparator for its own TreeSets; compare uses no instance state.
 */
public class MetaPercDia implements Comparator<MetaPercDiaData>  {


	public Erros erros;
	
	private String tabela;
	
	private byte mes;

	private short ano;
	
	private Conexao con;

	public MetaPercDia(Conexao conexao)
	{
		this.con = conexao;
		this.erros = new Erros();
		this.tabela = "META_PERCVENDADIA";
	}

	public TreeSet<MetaPercDiaData> listarMetaPercDia(Date data) {

		// Covers the first through the last date of the month that contains data, both ends
		// included.
		IRecordSet rst = this.con.getRecordSet("SELECT * " + 
				"FROM META_PERCVENDADIA " + 
				"WHERE DATA >= " + con.toString(UtilDate.getFirstDateOfMonth(data))  + 
				" and DATA <= " + con.toString(UtilDate.getLastDateOfMonth(data)));
		
		// A fresh instance is used as the comparator, so the set shares no error state with this
		// one.
		TreeSet<MetaPercDiaData> ts = new TreeSet<MetaPercDiaData>(new MetaPercDia(this.con));
		
		while(rst.next())
		{
			ts.add(new MetaPercDiaData(rst.getDate("DATA"), rst.getFloat("PERCENTUAL")));
		}
		rst.close();
		return ts;
	}

	/**
	 * If the file is missing, the stack trace is printed and buf stays null. getDatas then catches
	 * the NullPointerException from readLine as a read error and returns null, so nothing is
	 * saved.
	 */
	public void importarPercentualDia(File fileMetaPercentual, byte mes, short ano)
	{
		BufferedReader buf = null;
		try
		{
			buf = new BufferedReader(new FileReader(fileMetaPercentual));
		}
		catch(FileNotFoundException e1)
		{
			e1.printStackTrace();
		}
		
		// Must come before getDatas, because setColumnsLines builds each date from these fields.
		this.mes = mes;
		this.ano = ano;
		this.salvarPercentualDia(this.getDatas(buf),mes, ano);
		
		try
		{
			if(buf != null)
				buf.close();
		}
		catch(IOException e){}
		return;

	}

	public void salvarPercentualDia(TreeSet<MetaPercDiaData> lista, byte mes, short ano)
	{
		// A null list, as getDatas returns after a read error, returns before erros is reset, so
		// that message is kept.
		if(lista == null)
			return;
		this.erros.inicializar();
		this.mes = mes;
		this.ano = ano;
		// The whole month is validated before anything is written, so a bad file saves nothing. A
		// failure inside the loop leaves the days already saved in place.
		this.validaMesMeta(lista);

		if(this.erros.getErro())
			return;
		for(MetaPercDiaData m : lista)
		{
			this.salvar(m);
			if(this.erros.getErro())
				return;
		}
	}

	private int salvar(MetaPercDiaData m)
	{
		this.erros.inicializar();
		// Saving is allowed only in the current month: mes 3 is padded to "03" and, joined with
		// ano, must equal the current month and year as MM/yyyy.
		if(!UtilDate.format(UtilDate.now(), "MM/yyyy").equals(Funcoes.format(this.mes, "00") + "/" + this.ano))
		{
			this.erros.gerarErro("Período para edição do  percentual expirado.");
			return 0;
		}
			SQLCreator sql = new SQLCreator(this.tabela);
			sql.addCampo("DATA", this.con.toString(m.getData()), true);
			sql.addCampo("PERCENTUAL", this.con.toString(m.getPercentual()));
			int rows = 0;
			// Inserts when no row has this DATA, otherwise updates its PERCENTUAL.
			if(!sql.getExiste(this.con))
				rows = this.con.executeSQL(sql.getInsert());
			else
				rows = this.con.executeSQL(sql.getUpdate());

			// Only a negative count is treated as failure; zero rows records no error.
			if(rows < 0)
				this.erros.gerarErro("Erro ao salvar as informações.");
			return rows;	
	}

	private TreeSet<MetaPercDiaData> getDatas(BufferedReader buf)
	{
		String value = "";
		this.erros.inicializar();
		TreeSet<MetaPercDiaData> mesMeta = new TreeSet<MetaPercDiaData>(this);

		try
		{
			while( (value = buf.readLine()) != null)
			{
				// Blank lines are skipped, and the first bad line makes the whole read return
				// null.
				if(value.trim().length() == 0)
					continue;
				MetaPercDiaData m = this.setColumnsLines(value.split("[;]"));
				if(this.erros.getErro())
					return null;
				mesMeta.add(m);
			}
		}
		catch(Exception e)
		{
			this.erros.gerarErro("Erro ao ler o arquivo. " + e);
			return null;
		}
		if(this.erros.getErro())
			return null;
		return mesMeta;
	}

	@Override
	public int compare(MetaPercDiaData e1, MetaPercDiaData e2)
	{
		// Never returns 0, and equal dates give -1, so a TreeSet keeps duplicate days instead of
		// dropping them; validaMesMeta then catches them by count or as equal neighbours.
		return ((UtilDate.comparaDatas(e1.getData(), e2.getData()) == -1) ? 1 : -1);
	}

	/* Cada linha traz o dia e o percentual, separados por ";".
	 * Mês e ano vêm dos campos da classe.
	 */
	private MetaPercDiaData setColumnsLines(String[] values)
	{
		// For example, "5;12.5" gives day 5 of the stored month and year at 12.5 percent.
		// Double.parseDouble expects a dot decimal.
		if(values.length != 2)
		{
			this.erros.gerarErro("Número de parâmetros divergente do esperado(2).");
			return null;
		}
		if(!Funcoes.isInt(values[0]))
		{
			this.erros.gerarErro("Primeiro parâmetro divergente do esperado(inteiro).");
			return null;
		}
		if(!Funcoes.isDouble(values[1]))
		{
			this.erros.gerarErro("Segundo parâmetro divergente do esperado(real).");
			return null;
		}
		// A day above 127 makes Byte.parseByte throw NumberFormatException, which getDatas reports
		// as a read error.
		return new MetaPercDiaData(Byte.parseByte(values[0]), this.mes, this.ano, Double.parseDouble(values[1]));
	}

	private void validaMesMeta(TreeSet<MetaPercDiaData> ts)
	{	
		// The count must equal the days in the month, for example 30 lines for a 30-day month;
		// duplicate days count toward this total.
		if(ts.size() != UtilDate.getLastDayOfMonth(this.mes, this.ano))
		{
			this.erros.gerarErro("Quantidade de dias divergente do esperado(" + UtilDate.getLastDayOfMonth(this.mes, this.ano) + ").");
			return;
		}
		// The entry that sorts last under compare must be exactly 100; "100" parses to 100.0 and
		// passes.
		if(ts.last().getPercentual() != 100d)
		{
			this.erros.gerarErro("Percentual do último dia divergente do esperado(100%).");
			return;
		}
		Iterator<MetaPercDiaData> it = ts.iterator();
		MetaPercDiaData mAnt = it.next();

		// Walks adjacent pairs and stops at the first equal date or falling percentage; equal
		// percentages are allowed.
		while(it.hasNext())
		{
			MetaPercDiaData mAtual = it.next();
			if(UtilDate.comparaDatas(mAnt.getData(), mAtual.getData()) == 0)
			{
				this.erros.gerarErro("Dia " + mAnt.getDataDia()
						+ " deve ser menor do que o dia " + mAtual.getDataDia()
						+ ". Linha: "
						+ mAtual.getDataDia() + ";" + mAtual.getPercentual());
				break;
			}
			else if(mAnt.getPercentual() > mAtual.getPercentual())
			{
				this.erros.gerarErro("Percentual "
						+ mAtual.getPercentual()
						+ " deve ser maior que o percentual "
						+ mAnt.getPercentual()
						+ ". Linha: "
						+ mAtual.getDataDia() + ";"  + mAtual.getPercentual());
				break;
			}
			mAnt = mAtual;
		}
	}

}
