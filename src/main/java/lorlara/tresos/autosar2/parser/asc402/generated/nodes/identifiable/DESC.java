package lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.multi_language_overview_paragraph.L_2;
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

/**
 * Reader and writer for the DESC element, which holds L-2 children. The element may occur at most
 * once per parent. Reading ends in a customized hook.
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer
{
   /**
    * singleton instance
    */
   public static final DESC INSTANCE = new DESC();
   
   public static final String TAG = "DESC";
   /**
    * map of xsd-attributes
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   
   /**
    * map of xml-child readers, key = xml-tag
    */
   private static final Map<String, IGenericReader> s_children;
   
   /**
    * Static constructor. Initializes the xsd-attribute and xml-child maps.
    */
   static
   {
      // create and initialize attribute map
      s_attributes = new HashMap<String, IXSDAttributeReader>(2);
      // Both attributes are read and ignored, so they are lost on a read/write round trip.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
      // create and initialize children map
      s_children = new HashMap<String, IGenericReader>(2);
      // L-2 is the only accepted child. Any other tag gives null from startElement.
      s_children.put("L-2", L_2.INSTANCE);
   }
   
   /**
    * Protect the constructor.
    */
   protected DESC()
   {
   }
   
   
   /**
    * Standard write implementation which uses getNodesFromParent(), shallWrite() and doWrite-methods.
    * 
    * @param aParentNode The parent node to write.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return Content of this Composite including children, null when an error occured.
    */
   public static Content write(final INode aParentNode, final WriterOptions aOptions, final OperationStatus aOpStatus)
   {
      // This stays null unless doWrite returns non-empty content, so a description with no L-2
      // text produces no DESC element.
      Content ret_val = null;
      List<INode> nodes = getNodesFromParent(aParentNode, aOptions, aOpStatus);
   
      if (!aOpStatus.isOk())
      {
         return null;
      }
   
      for (INode node : nodes)
      {
         // Handle possible child nodes
         Content child_content = doWrite(node, aOptions, aOpStatus);
         // The first failure drops everything written so far.
         if (!aOpStatus.isOk())
         {
            return null;
         }
         if ((child_content != null) && (!child_content.isEmpty()))
         {
            if (ret_val == null)
            {
               ret_val = new Content();
            }
            ret_val.add(child_content);
         }      
      }
      
      // Handling of Maximum occurences
      if ((ret_val != null) && (ret_val.length() > 1))
      {
         // write max occurences error
         aOpStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESC", 1, aParentNode));
         return null;
      }
      
      return ret_val;
   }

   /**
    * Returns a list of AUTOSAR nodes depending on the given parent node.
    * 
    * @param aParent The parent node.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return List of all nodes for the given parent node.
    */
   public static List<INode> getNodesFromParent(final INode aParent, final WriterOptions aOptions,
                                                final OperationStatus aOpStatus)
   {
      // variable for the return value
      List<INode> ret_val = new ArrayList<INode>();
      // the parent node itself is the only candidate
      INode[] child_nodes = new INode[]{aParent};
      for (INode child_node : child_nodes)
      {
         if (shallWrite(child_node, aOptions, aOpStatus))
         {
            ret_val.add(child_node);
         }
         // If shallWrite fails, the collected list is returned and write checks the status.
         if (!aOpStatus.isOk())
         {
            return ret_val;
         }
      }
      
      return ret_val;
   }
 
   /**
    * 
    * Decide if a node based on the node and its value has to be written or can be omitted.
    * 
    * @param aNode The node to be written.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return true, if the node shall be written, false otherwise.
    */
   public static boolean shallWrite(final INode aNode, final WriterOptions aOptions, final OperationStatus aOpStatus)
   {
      // The parent is always written. Emptiness is decided later in doWrite.
      return true;
   }

   /**
    * This method does the writing of the current element. 
    * 
    * @param aCurrentNode The node whose content should be serialized.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return Content representing the given INode, null when empty or an error occured.
    */
   public static Content doWrite(final INode aCurrentNode, final WriterOptions aOptions, final OperationStatus aOpStatus)
   {
      // -1 is passed as the desired index, so no index is taken from the node.
      int desired_index = -1;
      Content ret_val = new Content(TAG, desired_index);
      
      // Handle possible child nodes
      Content child_content = L_2.write(aCurrentNode, aOptions, aOpStatus);
      if (!aOpStatus.isOk())
      {
         return null;
      }
      // L-2 content is added even when null. The emptiness check below decides whether DESC is
      // emitted.
      ret_val.add(child_content);
      // A DESC with no children is suppressed and returns null.
      if (ret_val.isEmpty())
      {
         return null;
      }
      else
      {
         return ret_val;
      }
   }
   
   @Override
   public IGenericReader startElement(XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus)
   {
      return s_children.get(aXMLNode.getLocalName());
   }
   
   @Override
   public IXSDAttributeReader startAttribute(String aAttributeName, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus)
   {
      return s_attributes.get(aAttributeName);
   }
   
   @Override
   public Object endElement(final IXMLParser aParser, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus)
   {
      // A null value goes into the hook, and whatever the hook returns becomes the result of
      // reading this element.
      Object ret_val = null;
      // execute the customized hook
      return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret_val, aXMLNode, aOptions, aOpStatus);
   }
   
   /**
    * @return A copied map of xml-child readers (key = xml-tag).
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned so that callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
