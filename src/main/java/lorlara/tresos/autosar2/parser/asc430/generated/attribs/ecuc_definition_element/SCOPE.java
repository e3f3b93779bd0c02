package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes autosar attribute SCOPE.
 */
public class SCOPE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The class has no instance fields, so this one instance serves every reader callback; writing
	 * goes through the static methods.
	 */
	public static final SCOPE INSTANCE = new SCOPE();
	
	public static final String TAG = "SCOPE";
	public static final String ATTR_NAME = "SCOPE";
	
	/** Restriction of this attribute */
	public static final Restriction RESTRICTION = new Restriction("[ECU   LOCAL   ]", "", -1);

	/**
	 * Map containing all attributes that are stored in a container.
	 * An IXSDAttributeReader is the reader for this attribute 
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes
		= new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// Only S and T are known attributes, and both are read and discarded. Any other name gets
		// null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Creates Content for SCOPE.
	 * @param node Commented Node to persist
	 * @param options The WriterOptions to obey
	 * @param status The OperationStatus to report warning and errors
	 * @return The Content prepared for persistence
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		// Status is tested before the null result, so a failure reported while reading or
		// verifying always yields null, even if some values were collected.
		CommentedValues attrValues = SCOPE.getValues(node, options, status);
    
		if (!status.isOk()) {
		  return null;
		}

		if (attrValues == null) {
		  return null;
		}
	
		// At most one SCOPE value may be written. Two or more report a max-occurrence violation
		// and write nothing.
		if (attrValues.size() > 1) {
		  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SCOPE", 1, node));
	      return null;
	    }
	
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached even when no values remain. A calculated attribute written only as
		// a comment therefore produces a Content with no SCOPE child.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
	
	    if (values != null) {
	      for (String attrValue : values) {
	        Content attr = new Content("SCOPE", attrValue);
	        content.add(attr);
	      }
	    }
	
	    return content;
	}
	
	/**
	 * Returns decorated string values for an autosar-attribute.<br/>
	 * <br/>
	 * If an attribute is not set , null is returned. If a default
	 * attribute node is found, null is returned, too.<br/>
	 * <br/>
	 * In case of an automatic attribute only the calculated values are written
	 * as a comment and the operation status gets a corresponding warning.
	 * If no calculated values can be determined for an automatic attribute an error 
	 * is reported.<br/>
	 * <br/>
	 * All restrictions are verified.<br/>
	 * <br/>
	 * @param node The INode for that the attribute is read out
	 * @param options The WriterOptions to obey
	 * @param status The OperationStatus to report a warning or an error
	 * @return string values for attribute or null, if attribute is not set or has default value
	 * 
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		
		// Unset and default-valued attributes are not written at all.
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if(attr == null || attr.isDefault())
			return null;

		CommentedValues cValues = null;

		if(attr instanceof IAutomaticAttribute) {
			try { 
				// Calculated values are evaluated only when XPath output is requested or the node
				// is a data node. They are evaluated against InvalidNode rather than against the
				// node itself.
				if(options.isWriteXPath() || node instanceof IDataNode) {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else {
					// Otherwise no value is written. The calculation is recorded as a comment of
					// the form " @Calculated <path>: <attribute text>" and a warning is reported.
					// This return bypasses value verification.
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch(InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch(Exception ex) {
				// Any exception raised while evaluating a calculated attribute, other than the
				// path failure handled above, is reported as a calculation error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if (cValues != null) {
			// Verify Values
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// A rejected value is dropped. If the rejection also left the status not ok,
					// the whole result is discarded.
					if(SCOPE.verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The values are replaced by the verified subset, in their original order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies whether a value's restrictions are fulfilled or not.
	 * If not returns false. The corresponding restriction is added to the
	 * operation status.
	 * It is verified that RESTRICTION allows value.
	 * @param node Node
	 * @param attribName AttributeName
	 * @param value Value
	 * @param options Options
	 * @param status OperationStatus
	 * @return Returns true if value has allowed and meets restrictions, else false
	 */
	public static boolean verifyValue(INode node, String attribName, String value, 
      AbstractWriterOptions options, OperationStatus status) {

    // With validation disabled every value passes, including ones that RESTRICTION would reject.
    if (!options.isValidationEnabled()) {
      return true;
    }
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
              node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }	
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	@SuppressWarnings("nls")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
	  Object ret;
	  if ("".equals(ATTR_NAME)) {
	  	ret = null;
	  } else {
	    try {
	      // Missing element text is stored as a single empty value, so an empty SCOPE element
	      // still yields an attribute.
	      String value = xmlNode.getContent();
				if (value == null) {
					value = "";
				}					ret = (value == null) ? null
	          : ASDataModelFactory.INSTANCE.createAttribute("SCOPE", new String[] { value });
	    } catch (InvalidOperationException ex) {
	      status.addStatus(ex.getStatus());
	      return null;
	    }
	  }
	  return ret;
	}

}
