package lorlara.tresos.autosar2.parser.asc402.customizing.hooks;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Base class for hooks, which want to read out the value of an attribute, which can contain values 'as' mixed content.
 *
 */
public abstract class AbstractMixedContentReadValueHook implements IReadValueHook {
    /** Flattens the node content and the content of its child nodes into one string. */
    protected String getStringValueWithoutTags(XMLNode node, OperationStatus status) {
        // Mixed content only warns and never stops reading, so text and child elements are still
        // merged below.
        if (node.hasContent() && node.hasXmlNodeChilds()) {
            // give warning about mixed content
            status.addStatus(ParserOperationStatus.MIXED_CONTENT_WARNING(node.getQName()));
        }

        StringBuffer value = new StringBuffer();
        if (node.hasContent()) {
            value.append(node.getContent());
        }

        // Children are flattened recursively, so nested tags at any depth add their text in
        // document order.
        for (XMLNode child : node.getXmlNodeChilds()) {
            // do the work in depth first
            String childValue = getStringValueWithoutTags(child,status);
            // append non-empty child values, separated by a single space
            if (childValue.length() != 0) {
                // A space goes in only when the buffer is non-empty and does not already end in
                // one, so "a " plus "b" gives "a b", not "a  b".
                if (value.length() != 0 && value.charAt(value.length()-1) != ' ')
                    value.append(' ');
                value.append(childValue);
            }
        }

        return value.toString();
    }
}
