/*
 * Checks which tree ASWriter writes for the nodes it is handed, using the AUTOSAR_480 content type
 * and the asc480 definitions. A node deep inside a read tree writes the same file as the tree's
 * roots. An empty list, or a lone container with no AUTOSAR root above it, ends in an error code
 * in the status.
 */
package lorlara.tresos.autosar2.parser;

import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.assertOk;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.data;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.has;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.read;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.lib2.util.OperationStatus;

/** Which tree ASWriter writes for the nodes it is given. */
class ASWriterTest {

	private static final ContentType CT = AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_480;

	@Test
	void aNodeInsideTheTreeWritesItsWholeAutosarDocument(@TempDir Path dir) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		// Read without a schema, so the write helper later falls back to the trees' own model as
		// schema.
		List<INode> roots = read(CT, data("asc480", "defs.arxml"), null, status);
		write(CT, dir.resolve("root.arxml"), roots, null, new HashMap<String, String>(), status);
		// Three levels down: the first child of the first child of the first root.
		INode inner = roots.get(0).getChilds().get(0).getChilds().get(0);
		write(CT, dir.resolve("inner.arxml"), Collections.singletonList(inner), null, new HashMap<String, String>(), status);
		// One status is shared by the read and both writes, so this single check covers all three.
		assertOk(status);
		assertEquals(Files.readString(dir.resolve("root.arxml")), Files.readString(dir.resolve("inner.arxml")));
	}

	@Test
	void nothingOrATreeWithoutAutosarRootIsAnError(@TempDir Path dir) throws Exception {
		OperationStatus empty = OperationStatus.getOkStatus();
		// The writer is called directly because the write helper would pass modelOf(roots) as
		// schema, and roots.get(0) fails on an empty list.
		ArxmlTestSupport.FACTORY.createWriter(new StreamResource(dir.resolve("empty.arxml"), CT))
				.write(new ArrayList<INode>(), new HashMap<String, String>(), null, empty);
		assertTrue(has(empty, NodeOperationStatus.CODE_PARSER_WRITE_ERROR));

		OperationStatus status = OperationStatus.getOkStatus();
		// A node made on its own by the factory has no parent, so no AUTOSAR root lies above it.
		INode container = ASDataModelFactory.INSTANCE.createNode("Alone", ContainerDataNode.class, "IDENTIFIABLE");
		write(CT, dir.resolve("alone.arxml"), Collections.singletonList(container), null, new HashMap<String, String>(), status);
		// A fresh status for this case keeps its error apart from the empty-list error above.
		assertFalse(status.isOk());
		assertTrue(has(status, ASPathOperationStatus.CODE_NO_AUTOSAR_FOUND));
	}
}
