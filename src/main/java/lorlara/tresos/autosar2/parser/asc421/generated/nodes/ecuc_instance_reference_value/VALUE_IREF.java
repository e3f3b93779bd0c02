/*
 * Converts between a VALUE-IREF XML element and data model nodes in both directions. When reading,
 * the parser asks the shared INSTANCE for a reader for each child element and attribute, looked up
 * in two static tables filled once at class load. When writing, write takes the parent node
 * through getNodesFromParent and doWrite, which nests the output of CONTEXT_ELEMENT_REF and
 * TARGET_REF under a VALUE-IREF tag. Any error recorded in the shared OperationStatus makes each
 * step return null at once.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.any_instance_ref.TARGET_REF;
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

public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {

   /**
    * The reader keeps no per-element state, so this one instance serves every parse.
    */
   public final static VALUE_IREF INSTANCE = new VALUE_IREF();

   public static final String TAG="VALUE-IREF";
   
   private static final Map<String, IXSDAttributeReader> s_attributes;
   
   private static final Map<String, IGenericReader> s_children;

   
   /**
    * Attributes S and T are accepted and ignored, and VARIATION-POINT children are ignored as
    * well.
    */
   static
   {
      s_attributes = new HashMap<String, IXSDAttributeReader>(2);
      s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
      
      s_children = new HashMap<String, IGenericReader>(4);
      s_children.put("CONTEXT-ELEMENT-REF",CONTEXT_ELEMENT_REF.INSTANCE);
      s_children.put("TARGET-REF",TARGET_REF.INSTANCE);
      s_children.put("VARIATION-POINT",ASParserFactory.IGNORE_ELEMENT);
   }
   
   protected VALUE_IREF()
   {
      
   }
   
   public static Content write(INode parent,WriterOptions options, OperationStatus status)
   {
      Content content=null;
      // getNodesFromParent always returns a one-element list holding the parent, so this loop runs
      // once, for the parent itself.
      final List<INode> nodes=getNodesFromParent(parent,options,status);
      if(!status.isOk()){
         return null;
      }
      for(INode node:nodes){
         Content entry=doWrite(node,options,status);
         if(!status.isOk()){
            return null;
         }
         if(null!=entry && !entry.isEmpty()){
            if(null==content){
                content=new Content();
            }
            content.add(entry);
         }
      }
      // More than one entry breaks the limit of one VALUE-IREF, so the violation is recorded
      // against the parent and nothing is written.
      if(content!=null && content.length()>1){
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,
         OperationStatus status){
      List<INode> children=new ArrayList<INode>();
      // Wraps the parent in a one-element array, so the node itself, not its children, is the
      // candidate for writing.
      for(INode child:new INode[]{parent}){
         if(shallWrite(child,options,status)){
            children.add(child);
         }
         if(!status.isOk()){
            return children;
         }
      }
      return children;
   }

   /**
    * Returns true for every node, so no node is filtered out.
    */
   public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
     //TODO check other tags
      return true;
   }

   public static Content doWrite(INode node,WriterOptions options,
         OperationStatus status){
      // A fixed index of -1 is passed to the Content tag instead of one taken from the node.
      final int desiredIndex=-1;

     // TODO what to do with mixed tags
      final Content content=new Content(TAG,desiredIndex);
      // Context element references go first and the target reference second; an error in either
      // discards the partly built content.
      content.add(CONTEXT_ELEMENT_REF.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
      content.add(TARGET_REF.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
     
      // Returns null when neither child produced anything, so write skips an empty VALUE-IREF.
      return content.isEmpty()? null:content;
   }
   
   

   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {   
      // Looks up the child reader by local name, e.g. TARGET-REF gives TARGET_REF.INSTANCE, while
      // an unlisted name gives null.
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      
      return s_attributes.get(attrName);
   }

   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      
      return null;
   }
   
  
  /**
   * Returns a fresh copy, so callers cannot change the static child table.
   */
  public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
