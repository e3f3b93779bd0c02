/*
 * Converts the DEFAULT-VALUE element of string parameter definitions between the ASC XML form and
 * the node attribute named DEFAULT. On writing, write calls getValues, which fetches the commented
 * values through the DEFAULT_VALUE_ECUC_STRING_PARAM_DEF hook and drops each value that
 * verifyValue rejects. write then emits at most one DEFAULT-VALUE tag that carries the surrounding
 * comments. On reading, the parser asks startAttribute about the S and T attributes and gets no
 * child reader from startElement; endElement then turns the element text into a one-value DEFAULT
 * attribute. The write path reports problems into the shared OperationStatus and returns null as
 * soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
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
 * The class has no instance fields, so the single INSTANCE can serve every DEFAULT-VALUE element.
 */
@Customized
public class DEFAULT_VALUE
        implements IGenericReader, IXSDAttributeContainer {

    /**
     *  Shared instance of this reader.
     **/
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /**
     *  Tag of the attribute in the ASC file format, i.e."DEFAULT-VALUE".
     **/
    public static final String TAG = "DEFAULT-VALUE";

    /**
     *  Name of the node attribute, where the values are logged, i.e."DEFAULT".
     **/
    public static final String ATTR_NAME = "DEFAULT";

    /**
     *  Restriction enforced for the attributes of this element.
     **/
    public static final Restriction RESTRICTION = new Restriction("","", -1);

    /**
     * Used to declare XML attributes of this tag.
     **/
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
static {
        // S and T are the only declared attributes, and both are handed to
        // ASParserFactory.IGNORE_ELEMENT rather than to a reader of their own.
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
        // The status is tested before the null check because getValues returns null on failure and
        // also passes on a null from the hook; only the status tells the two apart.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
          return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The count is taken after filtering. For example, three stored values of which one fails
        // verification still leave two and raise the max-occurrence error, while a single
        // surviving value is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments go on the wrapper even when values is null or empty, so the result can be a
        // Content that holds only comments.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
          for (String attrValue : values) {
              // Each value becomes its own DEFAULT-VALUE child; after the size check there is at
              // most one.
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
        // The hook reads the DEFAULT attribute of the node under RESTRICTION. Its null result
        // means there is nothing to filter and is returned unchanged.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(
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
              // A rejected value is dropped. If recording its violation leaves the status not ok,
              // the whole lookup returns null instead of a partial list.
              if (verifyValue(node, TAG, value, options, status)) {
                verifiedValues.add(value);
              }
              if (!status.isOk()) {
                return null;
              }
            }
          }
          // The filtered array replaces the values inside the object the hook returned, so the
          // caller gets only accepted values alongside that object's comments.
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
        // When validation is switched off in the writer options, every value is accepted and
        // RESTRICTION is never consulted.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            // The report names the node, the tag, the offending value and the restriction's text,
            // so the message shows which rule failed.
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
        // Any attribute name other than S or T yields null from the map lookup.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        // This class reads no child elements under DEFAULT-VALUE, so no nested reader is returned.
        return null;
    }

    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        Object ret;

    // ATTR_NAME is DEFAULT in this class, so the else branch is the one taken.
    if (ATTR_NAME.equals("")) {
        // no node attribute name, so no data is set
        ret = null;
    }
    else {
        try {
            String value = xmlNode.getContent();
                // An element without text content is stored as one empty string rather than as no
                // attribute.
                if (value == null) {
                    value = "";
                }

                ret = (value == null) ?
                        null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            }
            catch (InvalidOperationException ex) {
                // A failed attribute creation records the exception's status and returns null
                // instead of rethrowing.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }

}
