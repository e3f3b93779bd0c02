/*
 * Maps a DESTINATION-REF element to a REF attribute of the data model and back. When writing,
 * write fetches the node's REF values through getValues, which applies the customizing hook and
 * then validation against a path pattern. It allows at most one value and emits it as element
 * text, with a DEST XML attribute that getXSDAttributes builds from the nested DEST class. When
 * reading, the parser asks startAttribute for a reader for each XML attribute and calls endElement
 * to turn the element text, after the hook has adjusted it, into a REF attribute. Each step
 * reports problems through the shared OperationStatus and gives up once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_reference_def.destination_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader,
                                        IXSDAttributeContainer {

   /**
    * The class holds no instance state, so one shared instance serves as the reader.
    */
   public static final DESTINATION_REF INSTANCE        = new DESTINATION_REF();

   public static final String TAG            = "DESTINATION-REF"; //$NON-NLS-1$
   public static final String ATTR_NAME         = "REF"; //$NON-NLS-1$

   /**
    * Read as a regular expression, the pattern admits slash-separated segments with an optional
    * leading slash, where each segment is a letter followed by up to 1024 letters, digits or
    * underscores; e.g. "/Os/OsTask_1" fits, while "/Os/1Task" does not because its last segment
    * starts with a digit.
    */
   public static final Restriction RESTRICTION     = new Restriction( //
                                                            "", //$NON-NLS-1$
                                                            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", //$NON-NLS-1$
                                                            -1);

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  R e a d e r   s t a t i c
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (8);
   static {
      // Only these four XML attribute names get a reader; BASE, S and T map to IGNORE_ELEMENT,
      // while DEST gets its own reader.
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
      s_attributes.put(DEST.TAG, DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
   }

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  W r i t e r  Methods
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

   public static Content write(INode node_p, WriterOptions opt_p, OperationStatus status_p) {
      // getValues has already dropped values that fail validation, so the occurrence check below
      // counts only accepted values.
      final CommentedValues attrValues = getValues(node_p, opt_p, status_p);
      if (!status_p.isOk()) return null;
      
      // SPEC max occurrence
      if (attrValues == null) {
         // Having no values means the element is left out entirely.
         return null;
      } else if (attrValues.size() > 1) {
         // The element may occur at most once, so two or more values are an error and nothing is
         // written.
         status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node_p));
         return null;
      }
      
      final String[] values = attrValues.getValues();
      
      // The outer Content carries the comments attached to the values, and the element itself is
      // added to it as a child.
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      
      if (values!=null) {
         for (String attrValue : values) {
            // Each element gets the value as its text plus the XSD attributes; a failure while
            // building those attributes discards the whole result.
            Content attr = new Content(TAG, attrValue, getXSDAttributes(node_p, attrValue, opt_p, status_p));
            if (!status_p.isOk()) return null;
            content.add(attr);
         }
      }
      
      return content;
   }
   
   public static CommentedValues getValues(INode node_p, WriterOptions opt_p, OperationStatus status_p) {
      final Restriction restr = RESTRICTION;
      // The fully qualified name selects the customizing hook with the same simple name, not this
      // class.
      final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node_p,  ATTR_NAME,  restr, opt_p, status_p);
      if (!status_p.isOk()) return null;

      if(cValues != null) {
         final List<String> verifiedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if(values!=null) {
            for(final String value : values) {
               // ATTR_NAME ("REF") is passed here rather than TAG, so a failure report names REF.
               if(verifyValue(node_p, ATTR_NAME, value, opt_p, status_p)) {
                  verifiedValues.add(value);
               }
               if(!status_p.isOk()) {
                  return null;
               }
            }
         }
         // Writes the filtered values back into the same object so its comments survive; a null
         // values array becomes an empty one.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   public static boolean verifyValue(final INode node_p, final String attribName_p, final String value_p, final AbstractWriterOptions opt_p, final OperationStatus status_p) {
      // With validation off, every value is accepted without touching status_p.
      if (!opt_p.isValidationEnabled()) {
         return true;
      }
      // verify REF
      if(!RESTRICTION.isValid(value_p)) {
         // Records the node, attribute name, value and restriction text, then rejects the value.
         status_p.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_p, attribName_p, value_p, RESTRICTION.toString()));
         return false;
      }

      return true;
   }
   
   /**
    * Builds the element's XML attributes in insertion order; DEST is the only one produced here.
    */
   public static Map<String, String> getXSDAttributes(INode node_p, String value_p, WriterOptions opt_p, OperationStatus status_p) {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      
      CommentedValues values;

      // On failure, the map built so far, still empty at this point, is returned, so callers must
      // check status_p.
      values = DEST.getValues(node_p, opt_p, status_p);
      if (!status_p.isOk()) return attributes;
      
      if (values!=null && values.size()>0) {
         // DEST may appear at most once per element; more than one value records an error and
         // returns without it.
         if (values.size()>1)  {
            status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node_p));
            return attributes;
         } else {
            // With exactly one value, it is stored under the name "DEST".
            attributes.put(DEST.TAG, values.getValues()[0]);
         }
      }
      
      
      return attributes;
   }
   

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
   //  I m p l e m e n t a t i o n   w.r.t.  IGenericReader / IXSDAttributeContainer
   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

   public IXSDAttributeReader startAttribute(String attrName_p, XMLNode node_p, AbstractReaderOptions opt_p, OperationStatus status_p) {
      // Unknown attribute names yield null, because HashMap.get returns null for missing keys.
      return s_attributes.get(attrName_p);
   }

   /**
    * DESTINATION-REF has no child elements, so no child reader is offered.
    */
   public IGenericReader startElement(XMLNode node_p, AbstractReaderOptions opt_p, OperationStatus status_p) {
      /* DESTINATION-REF does not have any elements */
      return null;
   }

   public Object endElement(IXMLParser parser_p, XMLNode node_p, AbstractReaderOptions opt_p, OperationStatus status_p) {

      // ATTR_NAME and TAG differ here ("REF" vs "DESTINATION-REF"), so the guarded block below
      // always runs.
      String value;
      /*
       * Try to build content
       */

      if (!ATTR_NAME.equals(TAG)) { 

         try {
            // process a simple element
            value = node_p.getContent();
            // The hook may rewrite or drop the raw element text; a null result means no attribute
            // is created.
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(node_p, value, opt_p, status_p);
            if (!status_p.isOk()) return null;
            
   
            if (value != null) {
               // Creates a single-valued REF attribute from the element text; e.g. the text "/A/B"
               // gives REF = ["/A/B"].
               return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value } );
            }
         } catch (InvalidOperationException ex) {
            // Any InvalidOperationException from the block is turned into a status entry instead
            // of propagating.
            status_p.addStatus(ex.getStatus());
            return null;
         }
      }
      return null;
   }

   // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------


}
