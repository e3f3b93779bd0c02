/*
 * Reads and writes the INFORMAL-FORMULA element of a derivation specification, and leaves the
 * actual value handling to the shared ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA hook. While
 * parsing, the reader ignores the listed XML attributes and known child elements. On endElement it
 * asks the hook for the text value, wraps it as a CALCULATION-FORMULA attribute and passes it back
 * through the hook's own endElement. Writing goes straight to the hook, and read errors are
 * reported through the shared OperationStatus rather than thrown.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {
	public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
	public static final String TAG = "INFORMAL-FORMULA";
	public static final String ATTR_NAME = "CALCULATION-FORMULA";

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
	}

	/**
	 * Accepts every value: it returns true whether validation is enabled or not, so no restriction
	 * is checked for this element.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}
  
  // Attributes
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
  		// Each listed attribute name maps to the ignore reader; startAttribute returns null for
  		// any name not put here.
  		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  		s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
  		s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
  		s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
  		s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  String tag = xmlNode.getLocalName();
	  // Each recognised child tag is skipped with the ignore reader; any other tag falls through
	  // to the null return at the end.
	  if (tag.equals("FORMULA-CAPTION")) {
		return ASParserFactory.IGNORE_ELEMENT;
	  } else if (tag.equals("L-GRAPHIC")) {
		return ASParserFactory.IGNORE_ELEMENT;
	  } else if (tag.equals("VERBATIM")) {
		return ASParserFactory.IGNORE_ELEMENT;
      } else if (tag.equals("TEX-MATH")) {
        return ASParserFactory.IGNORE_ELEMENT;
      } else if (tag.equals("GENERIC-MATH")) {
        return ASParserFactory.IGNORE_ELEMENT;
      } else if (tag.equals("VARIATION-POINT")) {
        return ASParserFactory.IGNORE_ELEMENT;
	  }
	  return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  Object ret;
    // ATTR_NAME is the non-empty CALCULATION-FORMULA, so the else branch is the one taken.
    if (ATTR_NAME.equals("")) {
    	ret = null;
    } else {
      try {
    	String value = null;
        // The hook receives a null starting value and derives the text from the node; a status
        // that is no longer ok ends the read with null before any attribute is built.
        value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        // A null value gives a null result, which is still forwarded to the hook's endElement
        // below; otherwise the value becomes a one-element attribute.
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A failure thrown by the hook is turned into status entries, so callers see it through
        // the status and a null result.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // The hook's endElement decides what the parser finally receives, whether ret holds an
    // attribute or null.
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
