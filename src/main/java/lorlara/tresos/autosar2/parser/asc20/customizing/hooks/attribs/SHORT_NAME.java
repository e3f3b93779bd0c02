/*
 * Provides the short-name attribute hook, inheriting value and parse handling from
 * AbstractShortNameBase and adding only the restriction used when writing. The restriction depends
 * on the writer's content type: if ShortName reports length checking disabled for it,
 * RESTRICTION_AUTOSAR_1024 is returned, otherwise RESTRICTION_AUTOSAR_32.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IRestrictionHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class SHORT_NAME extends AbstractShortNameBase implements IValuesHook, IParseHook, IRestrictionHook {

	public static final SHORT_NAME INSTANCE = new SHORT_NAME();
	
	private SHORT_NAME() { }
	
	@Override
	public Restriction getRestriction(INode node, String attribName, AbstractWriterOptions options, OperationStatus status) {
		ContentType ct = options.getContentType();
		if (ShortName.isLengthCheckDisabled(ct)) {
			return ShortName.RESTRICTION_AUTOSAR_1024;
		}
		return ShortName.RESTRICTION_AUTOSAR_32;
	}
}
