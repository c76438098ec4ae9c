/*
 * Builds the ScheduleForChannel of one channel from a nested feed. The array keyed by the
 * channel's name holds entries with "palinsesto" arrays, and each of those holds a "programmi"
 * array of programme objects. Context argument 0 must be a Configuration and argument 1 the
 * Channel.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.util.GsonParseHelper;

public class ScheduleForChannelDeserializer  extends JsonDeserializerWithArguments<ScheduleForChannel> {
	@Override
	protected ScheduleForChannel deserialize(JsonElement elem,GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
		Configuration configuration = (Configuration) context.getArgument(0);
		// A new ScheduleDeserializer is made on each call, bound to that call's configuration.
		ScheduleDeserializer scheduleDeserializer = new ScheduleDeserializer(configuration);
		
		Channel channel = (Channel) context.getArgument(1);        
        ScheduleForChannel channelSchedule = new ScheduleForChannel(channel);        
        
        JsonArray items = GsonParseHelper.getArray(elem, channel.getName());
        
        for (JsonElement channelElem : items) {
	        JsonArray palinsesti = GsonParseHelper.getArray(channelElem, "palinsesto");
	        
	        for (JsonElement palinsestoElem : palinsesti) {
	        	JsonArray programmi = GsonParseHelper.getArray(palinsestoElem, "programmi");
	        	
		        // Each programme must be a JSON object, because getAsJsonObject throws for other
		        // element kinds. Empty objects are skipped before parsing.
		        for (JsonElement programmaElem : programmi)
		            if (programmaElem.getAsJsonObject().size() > 0) {
		                Schedule schedule = scheduleDeserializer.deserialize(context, programmaElem);
		                
		                // Nodes the schedule deserializer returns null for, such as one whose
		                // start fails to parse, are dropped rather than stopping the channel.
		                if (schedule != null)
		                    channelSchedule.addSchedule(schedule);
		            }
	        }
	    }
        
        // The caller receives the value returned by trimToSize.
        return channelSchedule.trimToSize();
	}
}
