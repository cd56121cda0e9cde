package br.com.brivavel.visualstore.connect.webservice.poolvendas;

/**
 * Interface que agrupa as consultas ao servico de pooling de vendas
 * {@link ConnectSellingPool}.
 */
public interface SellingPooling extends SellingPoolingActualFragment, SellingPoolingFragmentsLeft{
}
