/*
 * Turns a data-model node into DESTINATION-TYPE XML content and, when reading, turns that
 * element's text into a REF attribute for the parent. On writing, write calls getValues, which
 * gets values from the DESTINATION_TYPE_FOREIGN hook and keeps only those that verifyValue
 * accepts. write then allows at most one value and wraps each one in its own tag along with the
 * node's pre and post comments. On reading, the parser asks startAttribute about each XML
 * attribute, gets no child reader from startElement, and receives the built attribute from
 * endElement.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

/**
 * Implements the generated AUTOSAR attribute parser for the DESTINATION-TYPE element.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {
  
  public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
  
  public static final String TAG = "DESTINATION-TYPE";
  
  /**
   * Data-model attribute name that the hook uses when writing and that endElement uses when it
   * creates the attribute.
   */
  public static final String ATTR_NAME = "REF";
  
  public static final Restriction RESTRICTION = new Restriction("", "",-1 );
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
    // Only the S and T XML attributes get a reader, and both get the shared ignoring one;
    // startAttribute returns null for any other name.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Writes this element.
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    
    final CommentedValues attrValues = getValues(node, options, status);
    // An error stops writing before anything is built; a null result with an OK status means the
    // node has nothing to write.
    if( !status.isOk() ) return null;
    if( attrValues == null ) return null; // i.e. IGNORE VALUE!
    // The count is taken after getValues has dropped rejected values, so two verified values
    // record a max-occurrence violation with limit 1 and nothing is written.
    if( attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    // The outer Content carries only the comments, and each value becomes one DESTINATION-TYPE
    // child that holds the value as text.
    final Content content = new Content();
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
    
  /**
   * Takes the hook's values under RESTRICTION and replaces the hook's array with the values that
   * verifyValue accepts, keeping the comments on the same object; a null hook result is returned
   * as it is.
   */
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    final Restriction restriction = RESTRICTION;
    CommentedValues cValues = null;
    cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status );
    if( !status.isOk() ) return null;
    if( cValues != null ) {
      final List<String> verifiedValues = new ArrayList<String>();
      final String[]     values = cValues.getValues();
      if( values != null ) {
        for(final String value : values ) {
          // A rejected value is dropped, and the whole call returns null as soon as the status is
          // no longer OK.
          if( verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if( !status.isOk() )
            return null;
        }
      }
      cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * With validation off in the options every value passes; otherwise a value that fails
   * RESTRICTION records a violation naming the attribute, the value and the restriction text.
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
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
   * The DESTINATION_TYPE-tag has no child elements, so no reader is created.
   * 
   */
  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return null; // TEXT EXPECTED!
  }
  
  /**
   * When <code>endElement</code> is called for the DESTINATION_TYPE-tag, an attribute going into the parent element is created.
   * 
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    if( ATTR_NAME.equals("") ) return null;
    try {
      // The result of the hook's getValue replaces the raw text; if that result is null while the
      // status is OK, no attribute is created.
      String value = node.getContent();
      value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(node, value, options, status);
      if( !status.isOk() ) return null;
      if( value == null ) return null;
      return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value });
    } catch( final InvalidOperationException ex ) {
      // A hook failure becomes a status entry and a null result instead of ending the parse.
      status.addStatus( ex.getStatus() );
      return null;
    }
  }
}
