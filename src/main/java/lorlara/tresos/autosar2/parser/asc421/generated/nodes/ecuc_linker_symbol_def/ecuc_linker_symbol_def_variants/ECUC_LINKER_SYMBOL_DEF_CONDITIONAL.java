/*
 * Reads and writes one ECUC-LINKER-SYMBOL-DEF-CONDITIONAL element with four child values: default
 * value, maximum length, minimum length and regular expression. write sends the parent node
 * through getNodesFromParent to doWrite, which gathers each child writer's output under the tag,
 * at an index taken from the node. When reading, attributes S and T are ignored, each known child
 * element goes to its own reader, and VARIATION-POINT goes to VARIATION_NOT_SUPPORTED. Any error
 * recorded in the shared OperationStatus makes each step stop and return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

   /**
    * The reader keeps no per-element state, so one shared instance serves every parse.
    */
   public final static ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

   public static final String TAG="ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";
   
   private static final Map<String, IXSDAttributeReader> s_attributes;
   
   private static final Map<String, IGenericReader> s_children;

   
   static
   {
      s_attributes = new HashMap<String, IXSDAttributeReader>(2);
      s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
      
      s_children = new HashMap<String, IGenericReader>(8);
      s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);
      s_children.put("MAX-LENGTH",MAX_LENGTH.INSTANCE);
      s_children.put("MIN-LENGTH",MIN_LENGTH.INSTANCE);
      s_children.put("REGULAR-EXPRESSION",REGULAR_EXPRESSION.INSTANCE);
      // Variation points are not ignored here but routed to a separate reader,
      // VARIATION_NOT_SUPPORTED.
      s_children.put("VARIATION-POINT",ASParserFactory.VARIATION_NOT_SUPPORTED);
   }
   
   protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL()
   {
      
   }
   
   public static Content write(INode parent,WriterOptions options, OperationStatus status)
   {
      Content content=null;
      // Always a one-element list holding the parent, since shallWrite accepts every node.
      final List<INode> nodes=getNodesFromParent(parent,options,status);
      if(!status.isOk()){
         return null;
      }
      for(INode node:nodes){
         Content entry=doWrite(node,options,status);
         if(!status.isOk()){
            return null;
         }
         // Null or empty entries are skipped, so content stays null if nothing was produced.
         if(null!=entry && !entry.isEmpty()){
            if(null==content){
                content=new Content();
            }
            content.add(entry);
         }
      }
      
      // Unlike the variants wrapper, this method checks no limit on the number of entries before
      // returning.
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,
         OperationStatus status){
      List<INode> children=new ArrayList<INode>();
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

   public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
     //TODO check other tags
      return true;
   }

   public static Content doWrite(INode node,WriterOptions options,
         OperationStatus status){
      // The index comes from Helper.getDesiredIndex for this node, unlike the fixed -1 used by the
      // wrapper classes.
      final int desiredIndex=Helper.getDesiredIndex(node);

     // TODO what to do with mixed tags
      final Content content=new Content(TAG,desiredIndex);
      // The four children are added in the fixed order default value, maximum length, minimum
      // length, regular expression. Each writer reads the same node, and an error from any of them
      // discards the whole element.
      content.add(DEFAULT_VALUE.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
      content.add(MAX_LENGTH.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
      content.add(MIN_LENGTH.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
      content.add(REGULAR_EXPRESSION.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
     
      // If no child wrote anything, null is returned and write leaves the element out.
      return content.isEmpty()? null:content;
   }
   
   

   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {   
      // Maps a child's local name to its reader, e.g. MIN-LENGTH gives MIN_LENGTH.INSTANCE, while
      // unknown names give null.
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      
      // Only S and T have readers; any other attribute name gives null.
      return s_attributes.get(attrName);
   }

   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      
      return null;
   }
   
  
  public Map<String, IGenericReader> getChildReaders() {
      // Returns a copy, so changes made by callers never reach the static table.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
