/*
 * Reads and writes the PARAMETER-VALUES element, which groups a container's parameter values. To
 * write, the parent node goes through getNodesFromParent and shallWrite. doWrite then collects the
 * output of the additional-info, numerical and textual value writers under one PARAMETER-VALUES
 * tag, and the result is handed to the asc403 sort hook. To read, startElement maps each child
 * element's local name to the shared reader for that kind of value. The shared OperationStatus is
 * checked after every step, and the first failure makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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
public class PARAMETER_VALUES implements IGenericReader {

    public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

    public static final String TAG = "PARAMETER-VALUES";

    /**
     * Protected, so outside code goes through INSTANCE. The constructor must not touch s_children,
     * because INSTANCE is created earlier in static initialization while the map is still null.
     */
    protected PARAMETER_VALUES() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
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
            // A node whose doWrite produced nothing is skipped, so a parent without any parameter
            // values writes no element at all.
            if (single == null || single.isEmpty()) {
                continue;
            }
            if (ret == null) {
                ret = new Content();
            }
            ret.add(single);
        }
        // Only one PARAMETER-VALUES element is allowed per parent. A length over 1 records a
        // max-occurrence violation against the parent and drops the whole output.
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // The collected result, which is null when nothing was written, passes through the asc403
        // sort hook before it is returned.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(ret, options,
                status);
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();
        // The one-element array makes the parent itself the only candidate node.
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

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return true;
    }

    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);
        Content tmp = null;

        // Children are written in this fixed order, which sets their order inside the element. If
        // the additional-info writer fails, the numerical and textual writers are never called.
        tmp = ECUC_ADD_INFO_PARAM_VALUE.write(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmp);

        tmp = ECUC_NUMERICAL_PARAM_VALUE.write(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmp);

        tmp = ECUC_TEXTUAL_PARAM_VALUE.write(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmp);

        return content.isEmpty() ? null : content;
    }

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
    static {
        s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
        s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
        s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
    }

    @Override
    public IGenericReader startElement(XMLNode self, AbstractReaderOptions options, OperationStatus status) {
        // Local names missing from the table make get return null.
        return s_children.get(self.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode self, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Returns a copy, so changes made by the caller never reach the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
