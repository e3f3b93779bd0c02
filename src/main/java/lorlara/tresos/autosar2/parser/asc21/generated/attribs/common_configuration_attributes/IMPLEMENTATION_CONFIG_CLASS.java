/*
 * Converts the IMPLEMENTATION-CONFIG-CLASS attribute between a data-model node and XML, with
 * static methods for writing and a reader instance for parsing. On the write side, write calls
 * getValues, which takes the values from the asc20 hook under ATTR_NAME and RESTRICTION and then
 * keeps only those that pass verifyValue. write refuses more than one value and wraps the rest in
 * TAG elements along with the values' comments. On the read side, endElement passes the element
 * text through the same hook and wraps the result in a one-value attribute. Every step reports
 * problems into the shared OperationStatus and returns null once it is not ok, so callers must
 * check the status as well as the result.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
import java.util.List;

@Customized
public class IMPLEMENTATION_CONFIG_CLASS implements IGenericReader {
   
   /**
    * Shared reader instance; the class declares no instance fields, so one object serves every
    * parse.
    */
   public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();

   public static final String TAG = "IMPLEMENTATION-CONFIG-CLASS";

   public static final String ATTR_NAME = "IMPLEMENTATIONCONFIGCLASS";

   /**
    * Whitespace-separated list of permitted values; verifyValue tests each outgoing value against
    * it and quotes its text in error reports.
    */
   public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   POST-BUILD-LOADABLE   POST-BUILD-SELECTABLE   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

   /**
    * Returns null on error, when nothing is to be written, or on more than one value; for example,
    * values {"PRE-COMPILE"} give one Content holding a single TAG element with that text.
    */
   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		
		// The status is tested before the null check because getValues returns null both on
		// failure and when there is nothing to write.
		final CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk())
			return null;
		if (attrValues == null)
			return null;
		
		// The element may appear at most once, so two values produce a max-occurrence report and
		// no output.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
		    return null;
		}
		
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// Comments are attached even if every value was filtered out, in which case the Content
		// carries only comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
			for (final String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
			}		
		}

        return content;
   }

   /**
    * Returns null when the hook yields nothing or the status fails; otherwise it returns the
    * hook's CommentedValues with only the verified values left in it.
    */
   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
   	
        final Restriction restriction = RESTRICTION;
        
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
               .getValues(node, ATTR_NAME, restriction, options, status);
        if (! status.isOk())
  			return null;

        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            
            final String[] values = cValues.getValues();
            if (values != null)
                for (final String value : values) {
                   // A rejected value is dropped; the status check after it stops processing at
                   // the first report that leaves the status not ok.
                   if (verifyValue(node, ATTR_NAME, value, options, status))
                       verifiedValues.add(value);
                   if (! status.isOk())
                       return null;
                }
            // Surviving values keep their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
   }

   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
       
       // With validation off, every value passes unchecked.
       if (! options.isValidationEnabled())
           return true;       

       if (! RESTRICTION.isValid(value)) {
           status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
           return false;
       }

       return true;
   }
   
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
	   	// The element has no child elements to read, so no nested reader is returned.
	   	return  null;
	}

   
   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
	   
	   	String name = "";
		if (name.equals(ATTR_NAME)) {
		    return  null;
		}

		try {
			String value = xmlNode.getContent();

			// The hook may rewrite or drop the raw text; a null result means no attribute is
			// created.
			value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.getValue(xmlNode, value, options, status);
			if (! status.isOk())
			    return null;

			return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		}
		catch(final InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
   }


}
