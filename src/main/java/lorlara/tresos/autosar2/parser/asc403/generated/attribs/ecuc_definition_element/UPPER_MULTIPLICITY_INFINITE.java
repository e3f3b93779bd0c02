/*
 * Reads and writes the UPPER-MULTIPLICITY-INFINITE element of an ECUC definition element, mapping
 * it to a data-model attribute named UPPER-MULTIPLICITY. On reading, endElement takes the element
 * text and passes it through the asc402 hook of the same name. It wraps the result in a
 * single-valued attribute, and both parent-parsed callbacks hand off entirely to that hook. On
 * writing, write calls getValues, which fetches values from the same hook and filters them through
 * verifyValue, then emits one child element per remaining value. The shared INSTANCE serves the
 * reader callbacks, and the static attribute table is filled once when the class loads.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * 
 * Module Reader for Configuration definition item UPPER MULTIPLICITY
 *
 */
@Customized
public class UPPER_MULTIPLICITY_INFINITE
    implements
    IGenericReader,
    IParentParsedHook,
    IXSDAttributeContainer
{
  /**
   * instance of {@link UPPER_MULTIPLICITY_INFINITE}
   */
  public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();

  /**
   * attribute name
   */
  public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";

  /**
   * autosar attribute name
   */
  public static final String ATTR_NAME = "UPPER-MULTIPLICITY";

  // ALL attributes! not only children
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(
      8);
  /**
   * S and T are skipped through IGNORE_ELEMENT. BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL
   * map to the reader that reports variation as unsupported. Any other attribute name gets null
   * from startAttribute.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME",
        ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE",
        ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL",
        ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  // -- static functions for write --

  /**
   * writes the {@link INode} value to arxml
   * 
   * @param node
   * @param options
   * @param status
   * @return {@link Content}
   */
  public static Content write(INode node, WriterOptions options,
      OperationStatus status)
  {
    CommentedValues attrValues = UPPER_MULTIPLICITY_INFINITE.getValues(node,
        options, status);
    // A failure recorded while collecting values stops the write before any Content is built, so a
    // partial element is never returned.
    if (!status.isOk())
      return null;

    // No values means nothing to write, and the result is null rather than an empty Content.
    if (attrValues == null)
      return null;

    // The element may occur at most once. Two or more values add a max-occurrence violation naming
    // TAG with limit 1, and the method returns no output.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          TAG, 1, node));
      return null;
    }
    final String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments attached to the values move onto the wrapper Content so they surround the written
    // element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // A null value array still yields a Content, carrying only the comments and no child element.
    if (values != null)
    {
      Content attr;
      for (final String attrValue : values)
      {
        // Each value becomes its own child element named by TAG, not by ATTR_NAME.
        attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    // create and return content
    return content;
  }

  /**
   * gets the values of current {@link INode} to write
   * 
   * @param node
   * @param options
   * @param status
   * @return {@link CommentedValues}
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
      OperationStatus status)
  {
    String attrName = ATTR_NAME;
    // No restriction is passed, so the asc402 hook receives null for it.
    Restriction restriction = null;
    // The value lookup is delegated to the asc402 hook, keyed by the data-model attribute name
    // UPPER-MULTIPLICITY rather than the XML tag.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE
        .getValues(node, attrName, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null)
      {
        for (final String value : values)
        {

          // A value that fails verifyValue is dropped and the loop continues. Only a non-ok status
          // after a check ends the whole call with null.
          if (UPPER_MULTIPLICITY_INFINITE.verifyValue(node, attrName, value,
              options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // The filtered list replaces the values in the same CommentedValues object, so its comments
      // are kept. A null array becomes an empty one.
      cValues.setValues(verifiedValues
          .toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * verifies a value of current {@link INode}
   * 
   * @param node
   * @param attribName
   * @param value
   * @param options
   * @param status
   * @return false on violated restriction
   */
  public static boolean verifyValue(INode node, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status)
  {
    // No restriction applies to this element, so every value is accepted whether or not validation
    // is enabled.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    return true;
  }

  // -- IXSDAttributeContainer functions --
  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java
   * .lang.String,
   * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Looks the name up in the static table; names it does not contain yield null.
    return s_attributes.get(attrName);
  }

  // -- IGenericReader functions --
  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos
   * .datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    String tag = xmlNode.getLocalName();
    // Only SYSC-STRING-REF and SYSC-REF children are recognised, both as unsupported variation;
    // any other child gets null.
    if (tag.equals("SYSC-STRING-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    else
      if (tag.equals("SYSC-REF"))
      {
        return ASParserFactory.VARIATION_NOT_SUPPORTED;
      }

    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos
   * .datamodel2.parser.impl.xml.IXMLParser,
   * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // if name is empty, ignore attribute
    if ("".equals(ATTR_NAME))
    // node will not be generated
    {
      return null;
    }
    try
    {
      String value;
      {
        // The raw element text is read first and then handed to the asc402 hook, which returns the
        // value actually stored, or null.
        value = xmlNode.getContent();
      }
      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE
          .getValue(xmlNode, value, options, status);
      if (!status.isOk())
      {
        return null;
      }
      // A null from the hook produces no attribute. Otherwise the value is wrapped as a
      // one-element array under ATTR_NAME, not TAG.
      return value==null ? null : ASDataModelFactory.INSTANCE.createAttribute(
          ATTR_NAME, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      // The hook's exception becomes a status entry and a null result, so it does not propagate to
      // the parser.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

  // -- IParentParsedHook functions --
  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.
   * lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object parentParsedPre(Object parentResult, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // The parent result passes to the asc402 hook unchanged, and the hook's return value comes
    // straight back.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE
        .parentParsedPre(parentResult, xmlNode, options, status);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java
   * .lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object parentParsedPost(Object parentResult, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Same delegation as the pre hook, run after the parent element has been parsed.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE
        .parentParsedPost(parentResult, xmlNode, options, status);
  }

}
