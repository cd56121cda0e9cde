/*
 * Extends the BSP parameter row with three int columns (component id, type and editable), all
 * starting at 0, and inherits the content splitting and joining unchanged.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.pdv;

import br.com.brivavel.visualstore.model.parameter.parameter.bsp.ParameterBsp;

// A PARAMETROS_PDV row: a BSP-style parameter that also belongs to a component.
public class ParameterPdv extends ParameterBsp {

	private int componentId = 0;
	private int type = 0;
	private int editable = 0;

	public int getComponentId() { return componentId; }
	public void setComponentId(int componentId) { this.componentId = componentId; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getEditable() { return editable; }
	public void setEditable(int editable) { this.editable = editable; }
}
