/*
 * Handles the ADMIN-DATA element by skipping most of its content while reading and leaving the
 * real work to the ADMIN_DATA hook in the asc30 customizing package. During reading,
 * startAttribute and startElement give the parser an ignoring reader for the listed attribute
 * names and child tags, and null for anything else. endElement then builds the result through that
 * hook. Writing goes to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * ADMIN-DATA
 * 
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
	
   /**
    * The singleton instance.
    */
	public final static ADMIN_DATA INSTANCE = new ADMIN_DATA();
	
   /**
    * The element tag.
    */
   public final static String TAG = "ADMIN-DATA";
   
  /**
   * The attribute name. 
   * Can be empty ("") if the AST node should have no value.
   */
  public final static String ATTR_NAME = "";

  /**
   * Maps the two handled attribute names to the ignoring reader. Any other name finds nothing
   * here, so startAttribute returns null for it.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static 
  {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * The written content comes entirely from the asc30 ADMIN_DATA hook, given the same node,
   * options and status.
   */
  public static Content write(INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status)
  {
	  return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
  }

  /**
   * Returns true in both branches, so no value is rejected whatever the validation setting.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
	  if (!options.isValidationEnabled())
	  {
	     return true;
	  }
	  return true;
  }



	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children are handed to the ignoring
		// reader; any other tag gets null.
		String tag = xmlNode.getLocalName();
		if (tag.equals("LANGUAGE")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("USED-LANGUAGES"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("DOC-REVISIONS"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("SDGS"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The object returned for the element comes from the asc30 hook, called with the same
		// parser, node, options and status.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
