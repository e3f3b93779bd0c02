/*
 * Reads and writes the VALUE-REF element as a reference data node, relying on the
 * VALUE_REF_INSTANCE hook to pick nodes, supply values and name parsed nodes. On writing, write
 * passes the hook's nodes one by one to doWrite, which builds a Content from the DEST attribute
 * and the value; the result must contain exactly one entry, or a min- or max-occurrence violation
 * is reported. In spec-conform mode a missing value is written as an empty string. On reading,
 * endElement takes the node name from the hook rather than a NAME attribute, then creates and
 * fills a reference node the same way CONTEXT-REF does.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.instance_reference_value__value_iref.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer {

    public static final VALUE_REF INSTANCE = new VALUE_REF();

    public static final String TAG = "VALUE-REF";

    /**
     * Node class created when reading and passed to the hook for node selection.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    /**
     * Default type for reading and the type handed to the hook for selection.
     */
    public static final String TYPE = "REFERENCE";

    /**
     * Same path pattern as CONTEXT-REF: slash-led segments that start with a letter.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    protected VALUE_REF() {
        super();
    }

    /**
     * Requires exactly one written entry per parent.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (null == entry || entry.isEmpty()) {
                continue;
            }
            if (null == content) {
                content = new Content();
            }
            content.add(entry);
        }
        // No entries at all, for example when the hook selects no node or every doWrite returns
        // null, is a min-occurrence violation.
        if (null == content || content.length() < 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
            return null;
        }
        // Two or more entries are a max-occurrence violation, and nothing is written.
        if (null != content && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(
            INode parent, 
            WriterOptions options, 
            OperationStatus status) {
        // Selection is left wholly to the hook, given CLASS and TYPE; there is no list descent or
        // shallWrite step here as in CONTEXT-REF.
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(
            parent, 
            CLASS, 
            TYPE, 
            options, 
            status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        @SuppressWarnings("unused")
        int desiredIndex = -1;
        Content content = new Content("VALUE-REF", desiredIndex);
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        CommentedValue commentedValue = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Spec-conform output gives the element a value even when the hook supplies none. The
        // substitution comes after getValue, so the empty string is never checked against
        // RESTRICTION.
        if(options.isSpecConform())
        {
          if (null == commentedValue) {
              commentedValue = new CommentedValue("");
          } 
          else if (null == commentedValue.getValue()) {
              commentedValue.setValue("");
          }
        }

        if (null != commentedValue) {
            content.setValue(commentedValue.getValue());
        }
        return (content.isEmpty() ? null : content);
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The hook supplies the value before the pattern check; a hook failure returns null before
        // any verification.
        CommentedValue commentedValue = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        verifyValue(node, node.getName(), (commentedValue == null) ? null : commentedValue.getValue(), options, status);
        if (!status.isOk()) {
            return null;
        }
        return commentedValue;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // Null values and disabled validation skip the check; a mismatch is recorded in status,
        // not thrown.
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                    node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
        }
    }

    /**
     * Zero DEST values add nothing, exactly one is stored under "DEST", and more than one records
     * a max-occurrence violation and returns without DEST.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<>();
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((null != values) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // VALUE-REF has no child elements.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // The hook chooses the node name; if that fails, no node is created.
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        {
          INode node = null;
          try {
              final String type;
              {
                  String vType = xmlNode.getAttribute("TYPE");
                  // A TYPE attribute overrides the default "REFERENCE".
                  type = (null == vType) ? TYPE : vType;
              }
              node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
              if (node instanceof IValueNode) {
                  String value = null;
                  // The VALUE attribute is preferred over text content, then passed through the
                  // hook, which may return null and so leave the node unset.
                  if (xmlNode.hasAttribute("VALUE")) {
                      value = xmlNode.getAttribute("VALUE");
                  } else {
                      value = xmlNode.getContent();
                  }
                  value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
                  if (!status.isOk()) {
                      return null;
                  }
                  if (null != value) {
                      ((IValueNode)node).setValue(value, 1024, status);
                      if (!status.isOk()) {
                          return null;
                      }
                  }
              }
          } catch (InvalidOperationException ex) {
              // Creation or setValue failures become a status entry and give null instead of a
              // partial node.
              status.addStatus(ex.getStatus());
              return null;
          }
          ret = node;
        }
        return ret;
    }

    static {
        // Registers the DEST attribute reader used by startAttribute.
        s_attributes.put("DEST", DEST.INSTANCE);
    }

}
