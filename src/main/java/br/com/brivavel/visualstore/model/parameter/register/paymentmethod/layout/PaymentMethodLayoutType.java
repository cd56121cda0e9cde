package br.com.brivavel.visualstore.model.parameter.register.paymentmethod.layout;

// FINALIZADORASLAYOUT.TIPO: the payment method's two printed layouts (no other value is in the code).
public enum PaymentMethodLayoutType {

	/**
	 * The ids are the stored TIPO values, so 0 and 1 must stay fixed.
	 */
	AUTENTICACAO(0), DOCUMENTO(1);

	private int id;

	PaymentMethodLayoutType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
