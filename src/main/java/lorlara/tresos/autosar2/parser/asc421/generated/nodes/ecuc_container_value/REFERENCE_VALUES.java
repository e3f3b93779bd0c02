/*
 * Reads and writes the REFERENCE-VALUES element, which holds a container's reference values. write
 * turns the parent into a one-node list, and doWrite builds the element from the
 * instance-reference and plain reference writers. write then rejects more than one occurrence and
 * passes the result to the asc403 sort hook. Reading maps child local names to the two reference
 * readers through a static table. Every step checks the shared OperationStatus and returns null on
 * the first failure.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFERENCE_VALUES implements IGenericReader {

    public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

    public static final String TAG = "REFERENCE-VALUES";

    /**
     * Must stay free of s_children access, because INSTANCE is constructed before the static map
     * is assigned.
     */
    protected REFERENCE_VALUES() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // ret stays null until some node yields a non-empty element, so a parent with no reference
        // values hands null to the sort hook.
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content single = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (single == null || single.isEmpty()) {
                continue;
            }
            if (ret == null) {
                ret = new Content();
            }
            ret.add(single);
        }
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(ret, options,
                status);
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();
        for (INode node : new INode[] { parent }) {
            if (shallWrite(node, options, status)) {
                ret.add(node);
            }
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Always true, so getNodesFromParent returns a list holding exactly the parent.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return true;
    }

    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
        // The tag is created before any child is written. If neither child writer adds anything,
        // the tag stays empty and doWrite returns null instead of an empty element.
        Content content = new Content(TAG, -1);
        Content tmp = null;

        // Instance references are written before plain references, and that order fixes their
        // order in the output.
        tmp = ECUC_INSTANCE_REFERENCE_VALUE.write(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmp);

        tmp = ECUC_REFERENCE_VALUE.write(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmp);

        return content.isEmpty() ? null : content;
    }

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
        s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
    }

    @Override
    public IGenericReader startElement(XMLNode self, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(self.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode self, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
