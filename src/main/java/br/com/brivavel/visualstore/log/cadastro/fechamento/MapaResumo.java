/*
 * Holds per-PDV summary types and a Gerar step that runs the log consistency check for one date
 * and store. When that check fails, Gerar copies its errors into erros and returns early.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;

import java.util.Date;
import java.util.Vector;

public class MapaResumo {

   /**
    * Per-PDV totals with a list of tax entries; every numeric field starts at zero.
    */
   public class Pdv {

      Vector<Imposto> Impostos = new Vector<Imposto>();
      int Pdv = 0;
      int Situacao = 0;
      double GTInicial = 0;
      double GTFinal = 0;
      double VendaBruta = 0;
      double Desconto = 0;
      double Acrescimo = 0;
      double Cancelamento = 0;
      double Imposto = 0;
      int Reducao = 0;
      int CupomReducao = 0;
      double BaseIsenta = 0;
      double BaseFonte = 0;
      double BaseNaoTributada = 0;
   }

   public class Imposto {

      double Base = 0;
      double Aliquota = 0;
      double Imposto = 0;
      String Tipo = "T";
      String Descricao = "";
   }
   public Erros erros = new Erros();
   public Vector<Pdv> Pdvs = new Vector<Pdv>();
   public Pdv pdv;

   public void Gerar(Date data, int loja) {

      VerificarConsistencia verificar = new VerificarConsistencia();

      erros.inicializar();

      //verifica se existe erro no log
      if (!verificar.VerificarLog(data, data, loja, loja)) {
         // The errors come from the VerificarConsistencia instance, and the method ends before
         // anything else runs.
         erros.setErro(verificar.erros);
         return;
      }

   }

   /**
    * Initializes Application first, logs the two fallback values, then runs Gerar for today and
    * store 1 and logs whatever message erros holds.
    */
   public static void main(String[] args) {

      Application.initialize();

      MapaResumo v = new MapaResumo();
      // pdv is never assigned and Pdvs starts empty, so both of these reads fall back to 0
      // before Gerar runs.
      double x = (v.pdv != null && !v.pdv.Impostos.isEmpty()) ? v.pdv.Impostos.get(0).Base : 0;
      double xx = v.Pdvs.isEmpty() ? 0 : v.Pdvs.get(0).BaseIsenta;

      Sistema.log.write("" + x);
      Sistema.log.write("" + xx);

      v.Gerar(UtilDate.now(), 1);

      Sistema.log.write(v.erros.getMensagem());
   }
}
