package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated Class DESTINATION_REF
 *
 */ 
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {
  /** Singleton Instance of this class */
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
  
  /**
   * XML element name written by write() and used as the element tag for each value; reading enters
   * this class through the parent, not by this constant.
   */
  public static final String TAG = "DESTINATION-REF";

  
  /** AS Attribute Name. The name of the corresponding attribute  data type */
  public static final String ATTR_NAME = "REF";
  
  /**
   * Path of identifier segments: optional leading slash, each segment a letter then up to 1024
   * letters, digits or underscores, e.g. "/Pkg/Mod_1" passes, "1Pkg" or "a//b" fail.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
 
  /**
   * XML attributes accepted on the element, keyed by attribute name; startAttribute returns null
   * for any name not listed here.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
  
  static {
    // DEST is the only attribute whose value is kept; S, T and BASE are read and dropped.
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    // An INDEX attribute is routed to a reader that reports indexed references as unsupported.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }
  
	/**
	 * Returns the XML content for this attribute.
   *
	 * @param  node 		  data model node which is evaluated during writing the AUTOSAR document
	 * @param options   the writer options
	 * @param status    status object, which should be set to ParserOperationStatus.OK
	 *                  after method call.
	 * @return          The XML content representing this attribute or null if
	 *                  writing was not successful or the attribute has no value.
	 *                  The status indicates the error.
	 */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    
    // A failed status takes priority over any values returned, so nothing partial is written.
    final CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    // Null means the attribute is absent; this is not an error and writes nothing.
    if (attrValues == null) {
      // Don't write optional Attribute
      return null;
    }
    else if (attrValues.size() > 1) { 
      // At most one reference may be written per node; more than one fails the whole write.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    // Value
    final String [] values = attrValues.getValues();
    final Content content = new Content();
    // Comments are kept even when values is empty, so an empty array yields a Content holding only
    // comments.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
      for (String attrValue : values) {
        // DEST is looked up once per value, but from the node, so every value gets the same
        // attributes.
        final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // getXSDAttributes reports errors only through status, so it must be checked before adding
        // the element.
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    
    return content;
  }
  
  /**
   * Returns the verified values of this attribute. The values are obtained from the customization-hooks in: 
   * lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF
   * 
   * @param node      data model node which is evaluated
   * @param options   the writer options
   * @param status    the operation status
   * @return          the verified values or null
   */
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    final Restriction restriction = RESTRICTION;
    // Values come from the customization hook, which gets the restriction so it can apply its own
    // checks.
    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Validation if CommentedValues are valid
    if (cValues != null) {
      final List<String> verifiedValues = new ArrayList<String>();
      
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Invalid values are dropped; status is checked after each one because verifyValue
          // records a violation there.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
	        if (!status.isOk()) {
	        	return null;
	        }
        }
      }
      // Replaces the values in place with only those that passed, so callers see the filtered
      // array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  
  /**
   * Verifies if the passed value conforms to the restriction set on the node currently 
   * being written. 
   * 
   * @param node 		 The DataModelNode which might apply a restriction on the attribute value.
   * @param attribName 	 The Attribute Name
   * @param value 		 The Value to check
   * @param status 		 An OperationStatus object to store potential error states.
   * @return true if value conforms to the restriction, false if not.
   */
  public static boolean verifyValue(final INode node, final String attribName, 
		  					  final String value, final AbstractWriterOptions options, 
		  					  final OperationStatus status) {
	// With validation off every value passes, including null and empty strings.
	if (!options.isValidationEnabled()) {
		return true;
	}

	// On failure the violation is recorded in status, which makes getValues return null on the
	// next check.
	if (!RESTRICTION.isValid(value)) {
		status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		return false;
	}
	
	return true;
  }
  
  
  /**
   * Get XSD Attributes for this element.
   * 
   * @param node      data model node which is evaluated
   * @param value     the value of this element
   * @param options   the writer options
   * @param status    the operation status
   * @return          the XSD attributes, mapped from name to value
   */
  public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
    // Insertion-ordered so attributes appear in the XML in the order they are added.
    final Map<String,String> attributes = new LinkedHashMap<String,String>();
    
    CommentedValues values;
    
    values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      // Returns the map, possibly empty, rather than null; callers must check status to detect the
      // error.
      return attributes;
    }
    
    // No DEST value means the element is written without a DEST attribute.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) { 
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
        return attributes;
      }
      // Exactly one value remains here, after the size checks above.
      attributes.put(DEST.TAG, values.getValues()[0]);
    }
    
    return attributes;
  }

  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }  


  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return null; // no child elements
  }  

  /**
   * 
   * @param parser        an instance of a XML parser
   * @param xmlNode       the XML node which is closed
   * @param options       the reader options
   * @param status        the operation status
   * @return              the attribute or null
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // ATTR_NAME is the constant "REF", so this branch is always taken.
    if (!ATTR_NAME.equals("")) {
      try {
        String value = xmlNode.getContent();
        
        //Custom Hook Call
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) { 
          return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[] {value});
        } else {
          return null;
        }
        
        
      } catch (InvalidOperationException ex) {
        // A factory failure is turned into a status error instead of propagating.
        status.addStatus(ex.getStatus());

        return null;
      }
    }
    return null;
  }  
}
