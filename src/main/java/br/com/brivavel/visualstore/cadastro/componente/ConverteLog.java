/*
 * Reads fixed-size records from a binary log file through a native library loaded with JNA. It
 * moves forward one record at a time until a read comes back short. Two packed structures describe
 * the same 235-byte record layout. The first has a single data area. The second splits the start
 * of that area into SubTipo, SeqPai and Ordem fields.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.jna.VBDate;
import br.com.brivavel.visualstore.Sistema;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;

public class ConverteLog {  
    
    /**
     * Packed size is 8+8+2+1+4+4+6+200+2 = 235 bytes, which matches the seek stride used in teste.
     */
    public static class defBaseLV extends Structure {
        
        public double Data;
        public byte[] Hora = new byte[8];
        public short NumeroPDV;
        public byte TipoTransacao;
        public int Sequencial;
        public int NumeroCupom;
        public byte[] Operador = new byte[6];
        public byte[] Dados = new byte[200];
        public byte[] LvLf = new byte[2];
        
        public defBaseLV() {
            // Alignment is set to none before memory is allocated, so no padding is inserted
            // between fields and the size stays at 235.
            super.setAlignType(Structure.ALIGN_NONE);
            super.allocateMemory();
        }
        
    }
    
    /**
     * Also 235 bytes: the 200-byte data area of defBaseLV becomes SubTipo (2), SeqPai (4), Ordem
     * (1) and 193 bytes of data.
     */
    public static class defGenerico extends Structure {
        
        public double Data;
        public byte[] Hora = new byte[8];
        public short NumeroPDV;
        public byte TipoTransacao;
        public int Sequencial;
        public int NumeroCupom;
        public byte[] Operador = new byte[6];
        public short SubTipo;
        public int SeqPai;
        public byte Ordem;
        public byte[] Dados = new byte[193];
        public byte[] LvLf = new byte[2];
        
        public defGenerico() {
            super.setAlignType(Structure.ALIGN_NONE);
            super.allocateMemory();
        }
        
    }
    
    public static interface IFile extends Library {
        IFile INSTANCE = Native.loadLibrary("vmxfile", IFile.class);
        int freefile();
        void openfile(int IHandle, String path, byte modo);
        void seekfile(int IHandle, int iPos);
        int readfile(int IHandle, defBaseLV registro, int qtdeRead);
        int readfile(int IHandle, defGenerico registro, int qtdeRead);
        void closefile(int IHandle);
        String geterrormessage();
    }
        
    public static void main(String[] args) { 
        ConverteLog converte = new ConverteLog();
        converte.teste();
    }
    
    public void teste() {
        
        defBaseLV registro = new defBaseLV();

        try {
            
            int x = 0;
            
            int file = IFile.INSTANCE.freefile();
            IFile.INSTANCE.openfile(file, "C:/Angola/Ambiente/rede/lj000001/vmix/dataisp/lv25001", (byte)1);
            do {
                // each record occupies 235 bytes
                IFile.INSTANCE.seekfile(file, x*235);
                // A read shorter than the structure size ends the loop, which covers both end of
                // file and a partial trailing record.
                if (IFile.INSTANCE.readfile(file, registro,registro.size()) == registro.size()) {
                    VBDate data = new VBDate(registro.Data);
                    data.toString("dd/MM/yyyy");
                    
                    x++;
                   
                } else {
                    break;
                }
            } while (true);
            
            IFile.INSTANCE.closefile(file);
            // Logs the handle that freefile returns after the file has been closed.
            Sistema.log.write(String.valueOf(IFile.INSTANCE.freefile()));
                   
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            registro = null;
        }
        
    }
    
}
