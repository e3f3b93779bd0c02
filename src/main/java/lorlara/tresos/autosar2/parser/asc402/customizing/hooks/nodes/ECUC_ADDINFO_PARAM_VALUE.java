/*
 * Reads an additional-info parameter value from its single VALUE child, flattens the mixed content
 * to text without tags, and returns it quoted with XMLUtils.quote.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.AbstractMixedContentReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.XMLUtils;

import java.util.List;

/**
 * <p>
 * Hook to extract the autosar V4 tag <code>ECUC_ADDINFO_PARAM_VALUE</code>
 * from the XML source document.
 * </p>
 * 
 */
public class ECUC_ADDINFO_PARAM_VALUE 
	extends AbstractMixedContentReadValueHook implements IReadValueHook {

	public static final ECUC_ADDINFO_PARAM_VALUE INSTANCE = new ECUC_ADDINFO_PARAM_VALUE();

	private ECUC_ADDINFO_PARAM_VALUE() {
	}

	@Override
	public String getValue(XMLNode xmlNode, String defaultValue,
			AbstractReaderOptions options, OperationStatus status) {
		List<XMLNode> values = xmlNode.getXmlNodeChilds(xmlNode.getUri(), "VALUE");
		// Zero or several VALUE children give null, so only exactly one is read.
		if (values.size() != 1)
			return null;
		// Problems while stripping tags are collected in a separate status and only attached as
		// sub-statuses, so they never stop the text from being returned.
		OperationStatus localStatus = OperationStatus.getOkStatus();
		String string = getStringValueWithoutTags(values.get(0), localStatus);
		if (!localStatus.isAbsolutelyOk())
			status.addSubStati(localStatus);
		return XMLUtils.quote(string);
	}
}
