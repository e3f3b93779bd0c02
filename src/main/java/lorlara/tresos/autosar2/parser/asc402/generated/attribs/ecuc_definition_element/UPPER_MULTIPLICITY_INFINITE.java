package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element;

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
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Maps the UPPER-MULTIPLICITY-INFINITE element to the internal attribute UPPER-MULTIPLICITY.
 * Reading and writing both hand their values to the customizing hook class of the same simple
 * name, so both sides of the mapping live there.
 */
@Customized
public class UPPER_MULTIPLICITY_INFINITE implements
    IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  /** Instance of UPPER_MULTIPLICITY_INFINITE */
  public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();
  /** XML Tag for this element */
  public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";
  /** ast2 internal name for this element */
  public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
  /** Map of valid attributes */
  private static final Map</* attribute name */String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(8);


  static {
    // Keys not in this map make startAttribute return null, so only these five names get a reader.
    // S and T are skipped silently, while the variation-related names are routed to the
    // unsupported-variation reader.
    s_attributes.put("S",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME",
        ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD",
        ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL",
        ASParserFactory.VARIATION_NOT_SUPPORTED);

  }

  /**
   * Write a node to the XSD DOM tree.
   * @param <code>node</code> The node which refers to this attribute
   * @param <code>options</code> Writing settings
   * @param <code>status</code> Operation status for result
   * @return the current DOM tree
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {

    // get value
    final CommentedValues attrValues = getValues(node, options, status);
    // A failed status from the hook or from verification wins over any partial values, so nothing
    // is written once an error has been recorded.
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null; // nothing to write
    }
    // At most one value may be written. Two values, for example, add a max-occurrence violation
    // for this tag and write nothing, rather than writing only the first.
    if (attrValues.size() > /* UPPER-MULTIPLICITY */1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    // write value
    final String[] values = attrValues.getValues();
    Content attr;
    final Content content = new Content();
    // Comments attached to the values are carried over to the wrapper content, so they survive a
    // round trip even when the value list is null.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // Each value becomes its own element under the wrapper. After the size check above, this loop
    // runs at most once.
    if (values != null) {
      for (final String attrValue : values) {
        attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  /**
   * Calculates all corresponding values the given node.
   * @param <code>node</code> base node which refers to attribute
   * @param <code>options</code> WriterOptions
   * @param <code>status</code> OperationStatus
   * @return the verified values or null
   */
  public static CommentedValues getValues(final INode node, final WriterOptions options,
      final OperationStatus status) {
    // No restriction applies to this element, so the hook receives null and verifyValue checks
    // nothing against it.
    final Restriction restriction = null;
    // 1. get data
    CommentedValues cValues =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE
            .getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null) {
      String value;
      final List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null) {
        // Values that fail verification are dropped, but the loop stops at the first failed
        // status. This keeps a half-verified list from being returned.
        for (final String value_ : values) {
          value = value_;

          // 2. check and save
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The values are replaced in place on the hook's object, so the caller sees only the
      // verified subset, which may be empty.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Validate a value against the restriction of this element
   * @param <code>node</code> The node which refers to this attribute
   * @param <code>attribName</code> The attribute name to validate
   * @param <code>value</code> The value to validate
   * @param <code>options</code> Writing settings
   * @param <code>status</code> Operation status for result
   * @return true if the value is valid
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
      final OperationStatus status) {
    // With validation enabled or disabled, this method accepts every value. The branch only keeps
    // the same shape as the restricted variants.
    if (!options.isValidationEnabled()) {
      return true;
    }

    return true;
  }

  /**
   * Start reading an attribute.
   * @see IGenericReader#startAttribute(java.lang.String, XMLNode,
   *      AbstractReaderOptions, OperationStatus)
   */
  public IXSDAttributeReader startAttribute(final String attrName,
      final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Start reading an element.
   * @see IGenericReader#startElement(XMLNode,
   *      AbstractReaderOptions, OperationStatus)
   */
  public IGenericReader startElement(final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    String tag = xmlNode.getLocalName();
    // SYSC-REF is the only child routed to the unsupported-variation reader. Any other child
    // returns null, leaving its handling to the caller.
    if (tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    return null;
  }

  /**
   * End this element.
   * @see IGenericReader#endElement(IXMLParser, XMLNode,
   *      AbstractReaderOptions, OperationStatus)
   */
  public Object endElement(final IXMLParser parser,
      final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    // first append attribute value to parent
    Object ret;
    // ATTR_NAME is a non-empty constant here, so this branch always runs and the else branch never
    // does.
    if (!ATTR_NAME.equals("")) {
      try {
        // The raw text content goes through the hook first, and only its result becomes the
        // attribute. A null from the hook produces no attribute.
        String value = xmlNode.getContent();
        // second call context dependent customizing
        value =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(
                xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }

        ret = value == null
            ? null
            : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {
              value
            });

      }
      catch (final InvalidOperationException ex) {
        // Errors from creating the attribute are turned into status entries instead of being
        // thrown on to the parser.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    else {
      ret = null;
    }

    return ret; // result
  }

  /**
   * @see IParentParsedHook#parentParsedPre(Object, XMLNode, AbstractReaderOptions,
   *      OperationStatus)
   */
  public Object parentParsedPre(final Object result,
      final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    // Both parent-parsed callbacks pass straight through to the customizing hook, which owns any
    // handling after the parent is parsed.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(
        result, xmlNode, options, status);
  }

  /**
   * @see IParentParsedHook#parentParsedPost(Object, XMLNode, AbstractReaderOptions,
   *      OperationStatus)
   */
  public Object parentParsedPost(final Object result,
      final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(
        result, xmlNode, options, status);
  }

}
