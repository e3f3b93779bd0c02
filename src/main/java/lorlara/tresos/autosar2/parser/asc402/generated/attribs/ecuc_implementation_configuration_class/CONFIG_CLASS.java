package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * Represents the CONFIG-CLASS value of ECUC-IMPLEMENTATION-CONFIGURATION-CLASS.
 * <p>
 * Please refer to the hook attached to this generated instance.
<br><ul><li>LINK</li><li>POST-BUILD</li><li>PRE-COMPILE</li><li>PUBLISHED-INFORMATION</li></ul><p>
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer {

  //START_GENERATED

  /** Default instance. */
  public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

  /** AUTOSAR 4.0.2 tag for this item. */
  public static final String TAG = "CONFIG-CLASS";

  /** DST child node name, depends on context, e.g. float value name for float value. */
  public static final String ATTR_NAME = "";

  /** Restriction check */
  public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

  /** Map with possible attribute readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // Only S and T are mapped; any other attribute name yields null and is ignored.
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Write data model containing these values to the document defined in this class.
   * 
   * @param node data model node.
   * @param options writer options.
   * @param status operation status of operation.
   * @return content to be added, null if nothing to add.
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status ) {

    // call custom method.
    CommentedValues attrValues = getValues( node, options, status );

    // errors occurred.
    if ( !status.isOk() ) {
      // A failure in the hook or during verification leaves status not ok, and nothing is written
      // then.
      return null;
    }

    // param hooks didn't generate content.
    if ( attrValues == null ) {
      // A null result means nothing to emit, which is not an error.
      return null;
    }

    // check occurrence.
    if ( attrValues.size() > 1 ) {
      // At most one CONFIG-CLASS is allowed; two or more values are reported and none is written.
      status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, node ) );
      return null;
    }

    // set values as attribute.
    String[] values = attrValues.getValues();
    // Comments are attached even if the verified value list is empty, so they survive without a
    // value.
    Content content = new Content();
    content.addPreComment( attrValues.getPreComment() );
    content.addPostComment( attrValues.getPostComment() );

    // Only verified values reach this loop, so the array may be empty.
    if ( values != null ) {
      for ( String attrValue : values ) {
        Content attr = new Content( TAG, attrValue );
        content.add( attr );
      }
    }

    // return created content.
    return content;
  }

  /**
   * Get technologically independent value of this element.
   * 
   * @param node data model node for which the attribute shall be returned.
   * @param status operation status of operation.
   * @return technologically independent value as commented values object.
   */
  public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status ) {

    // call custom hook
    Restriction restriction = RESTRICTION;
    CommentedValues values = null;
    // This uses the hook shared with the asc30 package, passing an empty ATTR_NAME because this
    // element has no DST child node of its own.
    values = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues( node, ATTR_NAME, restriction, options, status );
    if ( !status.isOk() ) {
      // A hook failure discards any result it returned.
      return null;
    }
    if ( values != null ) {
      // Values outside the allowed set are dropped, so the result can end up with no values at
      // all.
      List<String> verifiedValues = new ArrayList<String>();
      String[] strValues = values.getValues();
      if ( strValues != null ) {
        for ( String strValue : strValues ) {
          // Verification is keyed by TAG rather than ATTR_NAME, because ATTR_NAME is empty here;
          // error reports name CONFIG-CLASS.
          if ( verifyValue( node, TAG, strValue, options, status ) ) {
            verifiedValues.add( strValue );
          }
          // abort further processing on state fail
          if ( !status.isOk() ) {
            // The first value whose check fails stops the loop, because verifyValue records the
            // error in status.
            return null;
          }
        }
      }
      // The verified values overwrite the hook's values on the same object, keeping its comments.
      strValues = verifiedValues.toArray( new String[verifiedValues.size()] );
      values.setValues( strValues );
    }
    return values;
  }

  /**
   * Method to verify the given value against the type, required constraints
   * and attribute value restrictions.
   * 
   * @param node data model node to verify.
   * @param child name/path of dst child to use for value.
   * @param value the value to be verified.
   * @param options writer parameter.
   * @param status state of value verification.
   * @return true if value is valid, false if value is not valid.
   */
  public static boolean verifyValue( INode node, String child, String value, AbstractWriterOptions options, OperationStatus status ) {

    // validation disabled => do not verify value.
    if ( !options.isValidationEnabled() ) {
      // With validation off, values outside the allowed set are written unchanged.
      return true;
    }

    // verify restriction
    if ( !RESTRICTION.isValid( value )) {
      // The report carries the rejected value and the allowed-set text.
      status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, child, value, RESTRICTION.toString() ) );
      return false;
    }
    return true;
  }

  /**
   * Returns the XSD attribute reader referenced by the attribute name or null
   * to ignore this attribute. The attribute reader is acting as the parent for
   * the start element.
   * 
   * @param attrName attribute name.
   * @param node current context.
   * @param options parser options.
   * @param status operation status of operation.
   * @return attribute reader or null to ignore.
   */
  @Override
  public IXSDAttributeReader startAttribute( String attrName, XMLNode node, AbstractReaderOptions options,
      OperationStatus status ) {
    // Names other than S and T return null and are ignored.
    return s_attributes.get( attrName );
  }

  /**
   * Returns the parser for a child element or null for unknown elements.
   * 
   * @param node current context.
   * @param options parser options.
   * @param status operation status of operation.
   * @return element content generator
   */
  @Override
  public IGenericReader startElement( XMLNode node, AbstractReaderOptions options, OperationStatus status ) {
    // Simple-content element: child elements are never parsed.
    return null;
  }

  /**
   * Gets called on end element, the value to be created will be returned.
   * The value will be considered as completed, it will not be updated.
   * 
   * @param parser element content generator.
   * @param node XML node of the parsed element.
   * @param options parser options.
   * @param status operation status of operation.
   * @return read data model content of the parsed element.
   */
  @Override
  public Object endElement( IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status ) {

    // no name set yet => ignore class.
    if ( "".equals( ATTR_NAME ) ) {
      // ATTR_NAME is empty, so reading always ends here and CONFIG-CLASS never adds anything to
      // the data model.
      return null;
    }

    return null;

  }

  //END_GENERATED

}
