/*
 * Handles the VALUE element of a textual parameter value in both directions. On write, write()
 * asks getNodesFromParent for the nodes to emit, which is at most the parent itself. doWrite wraps
 * that node's value in a Content tagged VALUE, and getValue fetches the value through the asc403
 * VALUE hook and checks it with verifyValue. On read, the element ignores its S, T and space
 * attributes, accepts no child elements, and endElement copies its text into the VALUE attribute
 * of the parent XML node. Whenever the shared status stops being ok, the write path returns null
 * at once.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE
  implements IGenericReader, IXSDAttributeContainer {


  public static final VALUE INSTANCE = new VALUE();
  public static final String TAG = "VALUE";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /**
  * Supported xsd-attributes for this xsd-element (name-prefix omitted!).
  */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
   static {
    // Keys are attribute names without their prefix; startAttribute returns null for any name not
    // listed here.
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("space",ASParserFactory.IGNORE_ELEMENT);
  
  }
  
  
  /**
   * hidden constructor
   */
  protected VALUE() {
    super();
  }

  /**
   * Skips entries that are null or empty, and returns null when none remain; more than one entry
   * is reported as a max-occurrence violation and also yields null.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;

      if ((entry == null) || (entry.isEmpty())) {
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(entry);

    }

    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent));
      return null;
    }

    return content;
  }
  
  
							/**
							 * Wrapping the parent in a one-element array yields either a list
							 * holding just the parent or an empty list; on a failed status the
							 * partial list is returned and the caller checks the status.
							 */
							public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
						    List<INode> children = new ArrayList<>();
							
							INode [] arr = {parent};
							
							for (INode child : arr) {
								if (shallWrite(child, options, status )) {
									children.add(child);
								}
								if (!status.isOk()) return children;
							}
							
							return children;
							
							
							}
							
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) { 
    return true;
  }
  
											
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
						int desiredIndex = -1;

						// An index of -1 is passed to Content for this element.
						Content content = new Content(TAG, desiredIndex);
						
						CommentedValue value = getValue(node, options, status);
						if (!status.isOk()) return null;
						    
    // In spec-conform mode a missing value, or one whose text is null, becomes an empty string, so
    // the element is given a value rather than left unset.
    if (options.isSpecConform()) {
      if (value == null) {
        value = new CommentedValue("");      
      } else if (value.getValue() == null) {
        value.setValue("");      
      }
    }
    if (value != null) {
      content.setValue(value.getValue());
    }
		
		
															
  // Returning null instead of empty content lets write() skip this entry.
  return (content.isEmpty() ? null : content);
}
			
			
public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {

				

  // The node name is later passed as the attribute name when the value is checked against
  // RESTRICTION.
  CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
  if (!status.isOk()) return null;
      
  verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
  if (!status.isOk()) return null;
      
    

  return value;
}
		
/**
 * Null values and disabled validation skip the check; a violation is only recorded in the status,
 * so callers must test the status afterwards.
 */
public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status){
  if (value == null) return;
  if (!options.isValidationEnabled()) return;
  if (!RESTRICTION.isValid(value)) {
    status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
  }
}
 
  
  /**
  * uninteresting in xsd-elements
  */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
                                     final AbstractReaderOptions options,
                                     final OperationStatus status) {
    // Returning null means VALUE accepts no nested elements.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName,
                                            final XMLNode xmlNode,
                                            final AbstractReaderOptions options,
                                            final OperationStatus status) {
    return s_attributes.get(attrName);
  }


  
  
  @Override
  public Object endElement(final IXMLParser parser,
                           final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status) {
  
    String val = xmlNode.getContent();
    // If the parent already holds a VALUE attribute, a DUPLICATE_VALUE status is recorded and the
    // first value is kept.
    if (xmlNode.getParent().hasAttribute( TAG)) {
      status.addStatus( NodeOperationStatus.DUPLICATE_VALUE( null, val));
      return null;
    }
    // Element text that is absent is stored as an empty string, because the attribute is required.
    if (val == null) val = ""; // required attrib
    xmlNode.getParent().setAttribute( TAG, val);

    // parent itself is underlying node
    return null;
  }

}
