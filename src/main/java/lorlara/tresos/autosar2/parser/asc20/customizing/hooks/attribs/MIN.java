/*
 * Hands TYPE.MIN to the inherited AbstractMinMax behaviour, exposed as one shared INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;

public class MIN extends AbstractMinMax implements IValuesHook  {
	

	public static final MIN INSTANCE = new MIN();
	
	protected MIN() {}

	@Override
	protected TYPE getType() {
		return TYPE.MIN;
	}
}
