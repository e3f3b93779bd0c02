/*
 * Shared asc32 short-name attribute hook whose behaviour comes entirely from the asc20 base class.
 */
package lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.AbstractShortNameBase;

public class SHORT_NAME extends AbstractShortNameBase
{

    public static final SHORT_NAME INSTANCE = new SHORT_NAME();


}
