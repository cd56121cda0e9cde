/*
 * Builds the E2 stock records, one for each product that EstoqueCalculo reports as having stock
 * for the store, optionally limited to a list of codes. During a Z reduction the block is written
 * only when AutomacaoAuxiliar.isFirstPDVReducao returns true for the store, date and PDV;
 * otherwise the buffer is returned unchanged. Each product is reloaded through Produto to check
 * its signature. That check is combined with the U1 validation flag to decide whether the unit
 * field gets "?" filler.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.e;

import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.EstoqueCalculo;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class E2 extends Block {
    /**
     * Created with the log connection and the main connection, and set so that invalid records are
     * not updated while stock is computed.
     */
    private EstoqueCalculo estCalc; 
    private U1 cnpj;
    /**
     * An empty list means no filtering; otherwise only products whose ean is in the list are
     * written.
     */
    private List<Long> produtosFiltro = new ArrayList<>();
    

    public E2(Saida s, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim, U1 cnpj,List<Long> produtosFiltro) {
        super(s, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
        this.estCalc = new EstoqueCalculo(this.data.getConLog(),Application.getInstance().getConexaoPrincipal());
        this.estCalc.setAtualizaRegistroInvalido(false);
        this.cnpj = cnpj;
        this.produtosFiltro = produtosFiltro;
    }

    @Override
    public StringBuffer makeBlock() {
        if(data.isReducaoZ()){if(!AutomacaoAuxiliar.isFirstPDVReducao(data.getLoja(), data.getData(), data.getPdv())){return stringBufferAux;}}
        
        // A single Produto instance is reused and reloaded by editar for every product in the
        // loop.
        Produto p = new Produto(Application.getInstance().getConexaoPrincipal(), VSLogData.get(new ClientInfo(999999, "127.0.0.1", "local", "local1", "pt", "br")));
        
        // Stock is taken as of the current moment (new Date()), not as of the end of the block's
        // period.
        for(EstoqueCalculo.ProdutoEstoque obj: estCalc.getProdutos(data.getLoja(), new Date())){
            if(obj.existeEstoque){
                // The ean is wrapped in a Long for the contains test, so it is matched by Long
                // equality against the filter values.
                if(produtosFiltro.size() >0 && !produtosFiltro.contains(new Long(obj.ean)))continue;
                p.editar(obj.codigo.intValue());                    
                // Once a check fails, validaAssinatura stays false; the product signature is
                // checked first and then the U1 flag.
                if(obj.validaAssinatura)obj.validaAssinatura=p.validSignature();
                if(obj.validaAssinatura)obj.validaAssinatura=cnpj.isValidado();
                stringBufferAux.append("E2");
                stringBufferAux.append(cnpj.getCnpj());
                stringBufferAux.append(format(obj.ean, 14));
                stringBufferAux.append(format(Funcoes.format(obj.cest, "0000000"), 7));
                stringBufferAux.append(format(Funcoes.format(obj.ncm, "00000000"), 8));
                stringBufferAux.append(format(obj.desc, 50));
                
                if(obj.validaAssinatura) stringBufferAux.append(format(obj.unidade_medida, 6));
                else stringBufferAux.append(format(obj.unidade_medida,6,"?"));
                // Own-production items are always reported with zero stock, which prints as
                // +000000000.
                if(obj.producao_propria) obj.estoque = 0.0;
                if (obj.estoque < 0) {
                    stringBufferAux.append("-");
                } else {
                    stringBufferAux.append("+");
                }
                // Stock is written as a sign plus nine digits with three implied decimals, so -1.5
                // becomes "-" followed by 000001500.
                stringBufferAux.append(Funcoes.format(Math.abs(obj.estoque) * 1000,"000000000"));
                stringBufferAux.append("\r\n");
            }
        }
        return stringBufferAux;
    }

    @Override
    public BlockPafEnum getEnumBlock() {
        return BlockPafEnum.E2;
    }
}
