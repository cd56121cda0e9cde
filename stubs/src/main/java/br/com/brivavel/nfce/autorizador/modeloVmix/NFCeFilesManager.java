// Replacement for the missing library br.com.brivavel.nfce.autorizador.modeloVmix.
package br.com.brivavel.nfce.autorizador.modeloVmix;

/** XML folder of a job (GERAL.PATH_NFCE_XML). The requests name the XML; the central service reads it, so nothing is kept here. */
public class NFCeFilesManager {

    public static void setIsJOB(boolean isJob) {
    }

    public static void setDirArqJob(String dir) {
    }
}
