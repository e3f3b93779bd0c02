/*
 * Parser entry for the ORIGIN element of an enumeration literal, which produces no data-model
 * attribute of its own when read. Reading skips the S and T attributes, hands no child element to
 * a reader and returns null at the end of the element. Writing is left entirely to the shared
 * asc402 ORIGIN hook, and verifyValue checks a value against RESTRICTION only when validation is
 * enabled.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
	public static final ORIGIN INSTANCE = new ORIGIN();
	public static final String TAG = "ORIGIN";
	public static final String ATTR_NAME = "";
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Uses the fully qualified hook name because this class is also called ORIGIN.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A value outside the restriction is reported as VIOLATED_RESTRICTION with the node,
		// attribute name, value and restriction text, and the method returns false.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
  
  // Attributes
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
  		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  // Returns null for any attribute name other than S and T.
	  return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	// No child element of ORIGIN is handed to a reader.
	return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  // ret starts as null and the branch below only sets null again, so this method returns null
	  // on every path.
	  Object ret = null;
    if (ATTR_NAME.equals("")) {
    	ret = null;
    }
    return ret;
  }
}
