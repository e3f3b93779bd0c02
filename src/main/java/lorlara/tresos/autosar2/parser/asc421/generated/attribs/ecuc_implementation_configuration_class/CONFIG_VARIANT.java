/*
 * Writes a node's configuration-variant values as CONFIG-VARIANT elements and, when reading,
 * accepts the element but returns nothing for the parent. getValues takes values from the asc30
 * CONFIG_VARIANT hook and filters them with verifyValue against a restriction that lists the seven
 * variant literals. write emits at most one of those values, wrapped with the node's comments. On
 * the reader side only the S and T attributes are taken, startElement creates no child reader, and
 * endElement returns null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the generated AUTOSAR attribute parser for the CONFIG-VARIANT element.
 */
@Customized
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
  
  public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
  
  public static final String TAG = "CONFIG-VARIANT";
  
  public static final String ATTR_NAME = "";
  
  /**
   * Passed to the hook together with ATTR_NAME and also used by verifyValue, whose violation
   * message includes the restriction text.
   */
  public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "",-1 );
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    // S and T are registered with the shared ignoring reader; they are the only two names that
    // startAttribute recognises.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Writes this element.
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    
    final CommentedValues attrValues = getValues(node, options, status);
    // A status error from getValues ends writing with null before the size check runs.
    if( !status.isOk() ) return null;
    if( attrValues == null ) return null; // i.e. IGNORE VALUE!
    // Only one CONFIG-VARIANT element may be written per node, so more than one accepted value
    // records a violation with limit 1 and returns null.
    if( attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    final Content content = new Content();
    // Comments reported by the hook stay attached to the outer Content, not to the child element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if( values != null ) {
      for( String attrValue : values ) {
        final Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }
    
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    final Restriction restriction = RESTRICTION;
    CommentedValues cValues = null;
    // The asc30 hook is named in full to avoid a clash with this class's identical simple name.
    cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status );
    if( !status.isOk() ) return null;
    if( cValues != null ) {
      final List<String> verifiedValues = new ArrayList<String>();
      final String[]     values = cValues.getValues();
      // With validation on, a value outside RESTRICTION is dropped and recorded; if that leaves
      // the status not OK, the method returns null and discards the values it had already kept.
      if( values != null ) {
        for(final String value : values ) {
          if( verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if( !status.isOk() )
            return null;
        }
      }
      // Rebuilt from the kept values, so when the status stays OK, an array of two values where
      // one fails becomes a one-element array.
      cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
    // Disabled validation lets every value pass without touching the status.
    if( !options.isValidationEnabled() ) return true;

    if( !RESTRICTION.isValid(value) ) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        return false;
    }
    return true;
  }

  /**
   * @return the reader for the given attribute, or null if it is unknown
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  /**
   * The CONFIG_VARIANT-tag has no child elements, so no reader is created.
   * 
   */
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // A null child reader means the element carries only text.
    return null; // TEXT EXPECTED!
  }
  
  /**
   * The CONFIG_VARIANT-tag has no attribute name, so no attribute is created.
   * 
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
}
