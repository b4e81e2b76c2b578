package quadenix.application.sound.notification;

import java.util.EventObject;

/*
 * Permet de jouer un message sonore.
 */
public class OSMSoundEvent extends EventObject
{
   /**
    * Duration and time both stay 0.0 until their setters are called; no unit or range is checked
    * here.
    */
   private double m_Duration;      
   private double m_Time;
   
   public void setTime(double time)
   {
      m_Time = time;
   }
   
   /**
    * Constructeur par défaut.
    * @param   obj   Source de l'évènement.
    */
   public OSMSoundEvent(Object obj)
   {
      super(obj); 
   }
   
   public void setDuration(double duration)
   {
      m_Duration = duration;
   }
   
   public double getDuration()
   {
      return m_Duration;
   }
   
   public double getTime()
   {
      return m_Time;
   }
}
