/*
 * Holds one VENDAS_PDV row for VendasPdv: store, PDV number, date, net sales and observation. It
 * also carries a consistido flag and two flags that are not columns but are encoded by VendasPdv
 * into the net-sales value (-1 broken, -2 no sales). The key setters and the consistido field are
 * protected, so only classes in the same package or subclasses can change them.
 */
package br.com.brivavel.visualstore.log.vendaspdv;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/*
 * Descrição: Este objeto é responsável por manter os atributos da tabela VENDAS_PDV.
 * */
public class VendasPdvData extends BaseData
{
	private int loja;
	private int numPdv;
	private Date data;
	private double vendaLiquida;
        private String observacao;
        /**
         * Written directly by VendasPdv from DIAS_LOG.CONSISTIDO, since no setter exists for it.
         */
        protected boolean consistido;
        // este atributo não comunica com o banco de dados.
        private boolean pdvQuebrado;
        // este atributo não comunica com o banco de dados.
        private boolean pdvSemVenda;

        public boolean isPdvQuebrado() {
            return pdvQuebrado;
        }

        public void setPdvQuebrado(boolean pdvQuebrado) {
            this.pdvQuebrado = pdvQuebrado;
        }

        public boolean isPdvSemVenda() {
            return pdvSemVenda;
        }

        public void setPdvSemVenda(boolean pdvSemVenda) {
            this.pdvSemVenda = pdvSemVenda;
        }
        
        public boolean isConsistido() {
            return consistido;
        }
        
        public int getLoja() {
		return loja;
	}
	
	protected void setLoja(int loja) {
		this.loja = loja;
	}

	public int getNumPdv() {
		return numPdv;
	}

	protected void setNumPdv(int numPdv) {
		this.numPdv = numPdv;
	}

	public Date getData() {
		return data;
	}

	protected void setData(Date data) {
		this.data = data;
	}

	public double getVendaLiquida() {
		return vendaLiquida;
	}

	public void setVendaLiquida(double vendaLiquida) {
		this.vendaLiquida = vendaLiquida;
	}

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
        
}
