package JalneVan;

import java.util.HashMap;
import java.util.Map;

/**
 * A coding step identified by its method id (e.g. 0x030101 for LZMA), run over the streams bound
 * to its numbered inputs and outputs.
 */
abstract class StreamTask
{
   protected final long methodId;
   private final Map<Integer, InputSource> inputs = new HashMap<>();
   private final Map<Integer, OutputSource> outputs = new HashMap<>();

   protected StreamTask(long methodId) {
      this.methodId = methodId;
   }

   public abstract void execute() throws ProcessingException;

   /** Coder properties stored with the data, e.g. LZMA's 5 property bytes. */
   public abstract void setPresetData(byte[] presetData);

   public void bindInput(int n, InputSource inputSource) throws ProcessingException {
      inputs.put(n, inputSource);
   }

   public void bindOutput(int n, OutputSource outputSource) throws ProcessingException {
      outputs.put(n, outputSource);
   }

   public InputSource getInput(int n) {
      InputSource in = inputs.get(n);
      if (in == null) throw new ProcessingException(702, "Input " + n + " is not bound.");
      return in;
   }

   public OutputSource getOutput(int n) {
      OutputSource out = outputs.get(n);
      if (out == null) throw new ProcessingException(702, "Output " + n + " is not bound.");
      return out;
   }
}
