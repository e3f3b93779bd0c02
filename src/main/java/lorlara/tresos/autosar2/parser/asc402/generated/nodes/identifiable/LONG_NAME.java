package lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.multilanguage_long_name.L_4;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Reader and writer for LONG-NAME, which holds L-4 children. The element is limited to one
 * occurrence per parent.
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer
{
   /**
    * singleton instance
    */
   public static final LONG_NAME INSTANCE = new LONG_NAME();
   
   /**
    * This name is also the tag given in the maximum-occurrence error below.
    */
   public static final String TAG = "LONG-NAME";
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
      // These attributes are accepted but ignored on reading and are never written.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
      // create and initialize children map
      s_children = new HashMap<String, IGenericReader>(2);
      // L-4 is the only child reader. Other tags give null from startElement.
      s_children.put("L-4", L_4.INSTANCE);
   }
   
   /**
    * Protect the constructor.
    */
   protected LONG_NAME()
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
      // This stays null when no L-4 content exists, so no LONG-NAME element is written.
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
         // The first error stops the loop and returns null, discarding content already built.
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
         aOpStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("LONG-NAME", 1, aParentNode));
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
      // Always true. An empty LONG-NAME is dropped in doWrite instead.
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
      // -1 is passed as the desired index, so this element takes no ordering position from the
      // node.
      int desired_index = -1;
      Content ret_val = new Content(TAG, desired_index);
      
      // Handle possible child nodes
      Content child_content = L_4.write(aCurrentNode, aOptions, aOpStatus);
      if (!aOpStatus.isOk())
      {
         return null;
      }
      // Null child content is added as is. The emptiness check below decides the result.
      ret_val.add(child_content);
      // An element with no L-4 children is not emitted.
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
      // Reading LONG-NAME yields no value of its own. Unlike DESC, no hook is run.
      return null;
   }
   
   /**
    * @return A copied map of xml-child readers (key = xml-tag).
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned to keep the shared static map unchanged.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
