/*
 * Reads and writes the DEFAULT-VALUE element of an enumeration parameter definition, which the
 * data model stores as the DEFAULT attribute. On write, getValues fetches the values through the
 * asc402 DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF hook and filters each one through verifyValue
 * against RESTRICTION. write then turns the remaining values into DEFAULT-VALUE elements that
 * carry the hook's pre and post comments. On read, endElement builds the DEFAULT attribute
 * straight from the element text without verifying it, and any step that leaves the
 * OperationStatus not ok makes its method return null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";
	/**
	 * The pattern asks for a leading letter, then letters or digits where each underscore must be
	 * followed by a letter or digit, with one optional trailing underscore: "Mode_1" and "Mode_"
	 * fit, "Mode__1" and "1Mode" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may occur only once, so more than one value is reported as a
		// maximum-occurrence violation and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE",1,node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached even when values is null, which gives a Content with comments but
		// no DEFAULT-VALUE child.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content("DEFAULT-VALUE", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Failing values are dropped: with values "Mode_1" and "1Mode" and validation
					// on, "1Mode" gets a VIOLATED_RESTRICTION entry, and unless that leaves the
					// status not ok the result holds only "Mode_1".
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered list replaces the hook's values in the same CommentedValues object that
			// is returned.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
  
  // Attributes
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static {
  		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	  	s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  // Only S, T and NAME-PATTERN are known; any other attribute name yields null.
	  return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	  Object ret;
    if (ATTR_NAME.equals("")) {
    	ret = null;
    } else {
      try {
    	String value = xmlNode.getContent();
        if (value == null) {
			// missing content is read as an empty value
			value = "";
        }
        // value cannot be null at this point, so a one-element DEFAULT attribute is created that
        // holds the element text or an empty string.
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
