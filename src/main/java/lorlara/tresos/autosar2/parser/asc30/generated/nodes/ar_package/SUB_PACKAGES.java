package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.sub_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DO NOT EDIT.
 * 
 * Automatically generated.
 * 
 * SUB_PACKAGES - reader
 *
 */
public class SUB_PACKAGES implements IGenericReader {

  public static final SUB_PACKAGES INSTANCE = new SUB_PACKAGES();
  
  public static final String TAG = "SUB-PACKAGES";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  public static final String TYPE = "TOP-LEVEL-PACKAGES";

  /**
   * All IGenericReader beans representing a child of SUB_PACKAGES. 
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
        s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
    }

    protected SUB_PACKAGES() {
        // use INSTANCE
    }
    
    public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parentNode, options, status);
        if (!status.isOk()) { return null; }

        for (INode node : nodes) {
            Content elementContent = doWrite(node, options, status);
            if (!status.isOk()) { return null; }

            if ((elementContent != null) && !elementContent.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(elementContent);
            }
        }
        
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            
            return null;
        }
        
        return content;
    }

    public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();

        for (INode node : Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) { return nodes; }

            // check if write
            if (shallWrite(node, options, status)) {
                nodes.add(node);
            }
            if (!status.isOk()) { return nodes; }
        }
        
        return nodes;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        content.add(AR_PACKAGE.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        return (content.isEmpty()) ? null : content;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object returnValue = null;
        
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
           name = xmlNode.getAttribute("NAME");
        }

        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                   value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) { return null; }
                }
            }
            
            returnValue = node;
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        
        return returnValue;
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
