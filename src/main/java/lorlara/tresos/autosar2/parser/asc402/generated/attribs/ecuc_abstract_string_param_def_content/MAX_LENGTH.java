/*
 * Converts the MAX-LENGTH element of string parameter definitions for the ASC writer and reader,
 * and leaves node access and parsing to the customizing hook of the same simple name. write asks
 * getValues for the hook's commented values, filters them through verifyValue against RESTRICTION,
 * and emits at most one MAX-LENGTH tag with the comments attached. When reading, startAttribute
 * routes the S and T attributes to ASParserFactory.IGNORE_ELEMENT, startElement offers no child
 * reader, and endElement hands the element to the hook. Failures are added to the shared
 * OperationStatus, and the write path returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content;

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
 * The class has no instance fields, so the single INSTANCE is shared by every MAX-LENGTH element.
 */
@Customized
public class MAX_LENGTH
        implements IGenericReader, IXSDAttributeContainer {

    /**
     *  Shared instance of this reader.
     **/
    public static final MAX_LENGTH INSTANCE = new MAX_LENGTH();

    /**
     *  Tag of the attribute in the ASC file format, i.e."MAX-LENGTH".
     **/
    public static final String TAG = "MAX-LENGTH";

    /**
     *  Name of the node attribute, where the values are logged, i.e."".
     **/
    public static final String ATTR_NAME = "";

    /**
     *  Restriction enforced for the attributes of this element.
     **/
    public static final Restriction RESTRICTION = new Restriction("","[1-9][0-9]*|0x[0-9a-f]*|0[0-7]*|0b[0-1]*", -1);

    /**
     * Used to declare XML attributes of this tag.
     **/
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
static {
        // S and T are the only declared attributes, and both are delegated to IGNORE_ELEMENT.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
};

    /**
     *  Converter for attribute with upper occurence 1.
     *
     *  @param node the node holding the data
     *  @param options the writer options
     *  @param status the operation status
     *
     *  @return
     *      the written XML attribute tag(s) or
     *      null if failed or no values exist.
     *
     **/
    public static Content write(
        INode node,
        WriterOptions options,
        OperationStatus status) {
        // Checking the status first separates a failed lookup from a hook that simply found
        // nothing, since both leave attrValues null.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
          return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The size is measured on the already filtered values. For example, two accepted values
        // raise the max-occurrence error and no tag is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments are kept even when no value survives, so the returned Content may carry
        // only comments.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
          for (String attrValue : values) {
              Content attr = new Content(TAG, attrValue);
              content.add(attr);
          }
        }
        return content;
    }

    public static CommentedValues getValues(
        INode node,
        WriterOptions options,
        OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The fully qualified name picks the customizing hook rather than this class. The hook
        // receives ATTR_NAME, which is the empty string here, together with RESTRICTION.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.getValues(
          node,
          ATTR_NAME,
          restriction,
          options,
          status);
        if (!status.isOk()) {
          return null;
        }
        if (cValues != null) {
          // values violating the restriction are filtered
          List<String> verifiedValues = new ArrayList<String>();
          String[] values = cValues.getValues();
          if (values != null) {
            for (String value : values) {
              // A value that verifyValue rejects is left out. If the recorded violation turns the
              // status not ok, the method returns null and the values already kept are discarded.
              if (verifyValue(node, TAG, value, options, status)) {
                verifiedValues.add(value);
              }
              if (!status.isOk()) {
                return null;
              }
            }
          }
          // The original CommentedValues object is updated in place with only the accepted values
          // and then returned.
          cValues.setValues(
            verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(
        INode node,
        String attribName,
        String value,
        AbstractWriterOptions options,
        OperationStatus status) {
        // With validation disabled, every value passes without RESTRICTION being consulted.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // RESTRICTION carries pattern alternatives for decimal, 0x hexadecimal, leading-zero octal
        // and 0b binary spellings. A value that isValid rejects is reported together with the
        // restriction's text.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                    node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(
        String attrName,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        // A lookup for any name other than S or T returns null from the map.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        // No child reader is offered for the MAX-LENGTH element.
        return null;
    }

    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        // Reading is entirely delegated, so the hook decides what the element content becomes and
        // what is reported.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.endElement(
            parser,
            xmlNode,
            options,
            status);
    }

}
