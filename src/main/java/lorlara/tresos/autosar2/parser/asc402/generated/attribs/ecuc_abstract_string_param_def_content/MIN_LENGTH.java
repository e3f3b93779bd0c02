/*
 * Converts the MIN-LENGTH element of string parameter definitions for the ASC writer and reader,
 * and leaves node access and parsing to the customizing hook with the same simple name. The write
 * path runs write, then getValues, then the hook; each value is then checked by verifyValue
 * against RESTRICTION, and the survivors become at most one MIN-LENGTH tag carrying the pre- and
 * post-comments. On reading, the S and T attributes are routed to ASParserFactory.IGNORE_ELEMENT,
 * no child reader is offered, and endElement passes the element to the hook. Errors go to the
 * shared OperationStatus and stop the write path with null.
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
 * The class holds no per-instance state, so one shared INSTANCE serves every MIN-LENGTH element.
 */
@Customized
public class MIN_LENGTH
        implements IGenericReader, IXSDAttributeContainer {

    /**
     *  Shared instance of this reader.
     **/
    public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();

    /**
     *  Tag of the attribute in the ASC file format, i.e."MIN-LENGTH".
     **/
    public static final String TAG = "MIN-LENGTH";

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
        // The map holds exactly these two names, both bound to IGNORE_ELEMENT.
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
        // A not-ok status is tested first because a failed lookup and an empty one both give null
        // here.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
          return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The occurrence limit applies after filtering. For example, three stored values with one
        // rejected leave two, which is still an error, while a single accepted value is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // The pre- and post-comments are attached to the wrapper whether or not any value
        // survives.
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
        // The customizing hook of the same simple name is called with ATTR_NAME, the empty string
        // in this class, and RESTRICTION.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(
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
              // A rejected value is skipped. If recording that violation makes the status not ok,
              // the method returns null rather than the values kept so far.
              if (verifyValue(node, TAG, value, options, status)) {
                verifiedValues.add(value);
              }
              if (!status.isOk()) {
                return null;
              }
            }
          }
          // The accepted values overwrite those in the hook's CommentedValues, which is then
          // returned with its comments.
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
        // When validation is disabled in the writer options, every value is accepted unchecked.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // RESTRICTION carries the same pattern alternatives as MAX-LENGTH for decimal, 0x
        // hexadecimal, leading-zero octal and 0b binary spellings. A value that isValid rejects is
        // reported with the restriction's text.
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
        // Any attribute name other than S or T gets null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        // No nested reader is provided for the MIN-LENGTH element.
        return null;
    }

    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        // Reading is handed in full to the customizing hook, which decides what the element
        // becomes.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(
            parser,
            xmlNode,
            options,
            status);
    }

}
