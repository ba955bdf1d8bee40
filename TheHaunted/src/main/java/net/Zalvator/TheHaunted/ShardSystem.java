/*
 * Runs the shard objective: survivors pick up nether stars, carry them to an enchantment table and
 * deliver three to win. The handlers share static state: shards counts deliveries from 0 to 3,
 * while shard2 and shard3 hold the ids of the repeating sound tasks started by spawnshard2 and
 * spawnshard3, which onPickUp cancels when that star is taken. The first delivery schedules
 * spawnshard2 after 100 ticks, the second schedules spawnshard3, and the third announces the win
 * and calls LobbyCountdown.onEnd. The constructor must run before any handler, because the static
 * main is used to schedule tasks and to read drop locations.
 */
package net.Zalvator.TheHaunted;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class ShardSystem implements Listener
{
  
  
  /**
   * Number of shards delivered so far; onInteract is the only place that raises it, and onPickUp
   * reads it to pick which spawn task to cancel.
   */
  public static int shards = 0;
  /**
   * Static so the static spawn methods can schedule tasks and read drop locations through it.
   */
  public static Main main;
  /**
   * Task ids from scheduleSyncRepeatingTask; each stays 0 until its spawn method has run.
   */
  public static int shard2, shard3;
  
  public ShardSystem(Main main) {
	  ShardSystem.main = main;
  }
  
  @EventHandler
  public void onPickUp(PlayerPickupItemEvent e)
  {
    final Player p = e.getPlayer();
    
    // Spectators cannot pick up any item at all.
    if(LobbyCountdown.spec.contains(p)){
    	e.setCancelled(true);
    	return;
    }
    
    
    ItemStack shard = new ItemStack(Material.NETHER_STAR);
    // Once the game is finished, every pickup is blocked, not only shards.
    if(GameState.getState() == GameState.FINISH){
    	e.setCancelled(true);
    	return;
    }
    // ItemStack.equals also compares amount and meta, so this matches the plain single stars this
    // class drops, not the renamed star a carrier holds.
    if (e.getItem().getItemStack().equals(shard))
    {
      // The haunted player cannot take a shard; the else branch cancels the pickup.
      if(p != LobbyCountdown.haunted){
      
       // The name depends on which of the eng, ger or frn sets holds the player, and onInteract
       // accepts only these exact names; a player in none of the sets gets an unnamed star that
       // onInteract cannot deliver.
       ItemStack i = new ItemStack(Material.NETHER_STAR);
       ItemMeta m = i.getItemMeta();
       if(LobbyCountdown.eng.contains(p)){
    	   m.setDisplayName("§5Shard");
       }
       if(LobbyCountdown.ger.contains(p)){
    	   m.setDisplayName("§5Splitter");
       }
       if(LobbyCountdown.frn.contains(p)){
    	   m.setDisplayName("§5Écharde");
       }
       i.setItemMeta(m);
       // The event is not cancelled, so the server still adds the picked-up star after this
       // handler; the task one tick later runs after that and empties slot 2.
       p.getInventory().setItem(1, i);
       main.getServer().getScheduler().scheduleSyncDelayedTask(main, 
         new Runnable()
         {
           public void run()
           {
             p.getInventory().setItem(2, null);
           }
         }, 1L);
       
       for (Player ps : Bukkit.getOnlinePlayers())
       {
         
         ps.playSound(ps.getLocation(), Sound.BAT_DEATH, 10000.0F, 1.0F);
         if(LobbyCountdown.eng.contains(ps)){
        	 ps.sendMessage("§8[§5The§8Haunted] §e" + p.getDisplayName() + " §9got the Shard.");
         }
         if(LobbyCountdown.ger.contains(ps)){
        	 ps.sendMessage("§8[§5The§8Haunted] §e" + p.getDisplayName() + " §9hat den Splitter.");
         }
         if(LobbyCountdown.frn.contains(ps)){
        	 ps.sendMessage("§8[§5The§8Haunted] §e" + p.getDisplayName() + " §9aramassé l'écharde.");
         }
       }
       
	   // shards counts deliveries already made, so 0 means the first shard is being picked up and
	   // the task in LobbyCountdown.spawnshard1 is cancelled, while 1 and 2 stop the sound loops
	   // of the second and third shards.
	   if(shards == 0){
    	   Bukkit.getScheduler().cancelTask(LobbyCountdown.spawnshard1);
       }
	   
	    if(shards == 1){
	    	Bukkit.getScheduler().cancelTask(shard2);
	    }
	    
	    if(shards == 2){
	    	Bukkit.getScheduler().cancelTask(shard3);
	    }
       
      }else{ e.setCancelled(true);
       
       
       
      }
      
    }
    
  }
  
  @EventHandler
  public void onDeath(PlayerDeathEvent e)
  {
    Player p = e.getEntity();
    
    if(LobbyCountdown.spec.contains(p)){
    	return;
    }
    
    // The haunted player's death is ignored here.
    if(LobbyCountdown.haunted == p){
    	return;
    }
    
    
    
    
    // Nothing is announced or dropped once no one is alive, or by a survivor who carries no shard.
    if(LobbyCountdown.alive.isEmpty() || !p.getInventory().contains(Material.NETHER_STAR)){
    	return;
    }
    
    
    for (Player ps : Bukkit.getOnlinePlayers())
    {
      
      ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000.0F, 1.0F);
      
      if(LobbyCountdown.eng.contains(ps)){
    	  ps.sendMessage("§8[§5The§8Haunted] §6" + p.getDisplayName() + " §edropped the Shard.");
      }
      if(LobbyCountdown.ger.contains(ps)){
    	  ps.sendMessage("§8[§5The§8Haunted] §6" + p.getDisplayName() + " §ehat den Splitter fallen lassen.");
      }
      if(LobbyCountdown.frn.contains(ps)){
    	  ps.sendMessage("§8[§5The§8Haunted] §6" + p.getDisplayName() + " §ea chuté l'écharde.");
      }
      
    }
    
    // A fresh plain star is dropped so that onPickUp's equals check accepts it; a renamed star
    // would not match.
    ItemStack shard = new ItemStack(Material.NETHER_STAR);
    p.getWorld().dropItem(p.getLocation(), shard);

    // Every compass points at the death spot so players can find the dropped shard.
    for(Player ps : Bukkit.getOnlinePlayers()){
    	ps.setCompassTarget(p.getLocation());
    }
  }
  
  @EventHandler
  public void onInteract(PlayerInteractEvent e)
  {
    // A click with no block, or an item with no meta or name, throws NullPointerException, which
    // the catch turns into a silent return.
    try
    {
      final Player p = e.getPlayer();
      final Block b = e.getClickedBlock();
      
      // There is no return here, so the enchantment table check below still runs for spectators.
      if(LobbyCountdown.spec.contains(p)){
      	e.setCancelled(true);
      }
      
      if (b.getType() == Material.ENCHANTMENT_TABLE)
      {
        // Cancelling keeps the enchanting window from opening for anyone, carrier or not.
        e.setCancelled(true);
        if ((p.getItemInHand().getItemMeta().getDisplayName().equals("§5Shard")) || (p.getItemInHand().getItemMeta().getDisplayName().equals("§5Splitter")) || (p.getItemInHand().getItemMeta().getDisplayName().equals("§5Écharde")))
        {
       
         
          // Each branch raises shards first and shows the new value, so the first delivery
          // broadcasts 1/3.
          if(shards == 0){
          shards++;
          p.setItemInHand(null);
          Bukkit.getScheduler().cancelTask(LobbyCountdown.spawnshard1);
          for(Player ps : Bukkit.getOnlinePlayers()){
        	  ps.playSound(ps.getLocation(), Sound.LEVEL_UP, 10000000F, 1F);
          }
          for(Player ps : Bukkit.getOnlinePlayers()){
        	  ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000F, 1F);
        	  if(LobbyCountdown.eng.contains(ps)){
        		  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Shards");
        	  }
              if(LobbyCountdown.ger.contains(ps)){
            	  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Splittern");
              }
              if(LobbyCountdown.frn.contains(ps)){
            	  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5échardes");
              }
           }
          
          p.getWorld().strikeLightningEffect(e.getClickedBlock().getLocation());
          // 100 ticks is five seconds at the normal 20 ticks per second before the second shard
          // appears.
          main.getServer().getScheduler().scheduleSyncDelayedTask(main, 
              new Runnable()
              {
                public void run()
                {
                 spawnshard2(p);
                 
                }
              }, 100L);
         
          }else if(shards == 1){
        	  shards++;
        	  p.setItemInHand(null);
        	  p.getWorld().strikeLightningEffect(e.getClickedBlock().getLocation());
        	  for(Player ps : Bukkit.getOnlinePlayers()){
            	  ps.playSound(ps.getLocation(), Sound.LEVEL_UP, 10000000F, 1F);
              }
             
              for(Player ps : Bukkit.getOnlinePlayers()){
            	  ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000F, 1F);
            	  if(LobbyCountdown.eng.contains(ps)){
            		  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Shards");
            	  }
                  if(LobbyCountdown.ger.contains(ps)){
                	  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Splittern");
                  }
                  if(LobbyCountdown.frn.contains(ps)){
                	  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5échardes");
                  }
              }
              main.getServer().getScheduler().scheduleSyncDelayedTask(main, 
                      new Runnable()
                      {
                        public void run()
                        {
                         spawnshard3(p);
                         
                        }
                      }, 100L);
          }else if(shards == 2){
        	  shards++;
        	  p.setItemInHand(null);
        	  // Inside this loop the carrier's hand is cleared and lightning struck once per
        	  // online player, each player's potion effects are removed, and each one hears the
        	  // dragon death sound 20 ticks later.
        	  for(final Player ps : Bukkit.getOnlinePlayers()){
        		  p.setItemInHand(null);
            		  
            		 
            	  ps.playSound(ps.getLocation(), Sound.LEVEL_UP, 10000000F, 1F);
            	  p.getWorld().strikeLightningEffect(e.getClickedBlock().getLocation());
              for (PotionEffect effect : ps.getActivePotionEffects())
                  ps.removePotionEffect(effect.getType());
              
              main.getServer().getScheduler().scheduleSyncDelayedTask(main, 
                      new Runnable()
                      {
                        public void run()
                        {
                        	ps.playSound(ps.getLocation(), Sound.ENDERDRAGON_DEATH, 100000F, 1F);
                        }
                      }, 20L);
              
             
              }
              for(Player ps : Bukkit.getOnlinePlayers()){
            	  ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000F, 1F);
            	  if(LobbyCountdown.eng.contains(ps)){
            		  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Shards");
            		  ps.sendMessage("§8[§5The§8Haunted] §bThe Survivors got all Shards.");
            		  ps.sendMessage("§8[§5The§8Haunted] §bThe Survivors have won the game.");
            	  }
                  if(LobbyCountdown.ger.contains(ps)){
                	  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Splittern");
                	  ps.sendMessage("§8[§5The§8Haunted] §bDie Überlebenden haben alle Splitter.");
                	  ps.sendMessage("§8[§5The§8Haunted] §bDie Überlebenden haben das Spiel gewonnen.");
                  }
                  if(LobbyCountdown.frn.contains(ps)){
                	  ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5échardes");
                	  ps.sendMessage("§8[§5The§8Haunted] §bLes survivants ont trouvé toutes les échardes.");
                	  ps.sendMessage("§8[§5The§8Haunted] §bLes survivants ont gagné le jeu.");
                  }
              }
              // onEnd receives the player who delivered the last shard.
              LobbyCountdown.onEnd(p);
              return;
          }
         
        }
        
      }
    }
    catch (NullPointerException e1) { return; }
  }
  
  /**
   * Announces the second shard, drops a plain star at main.getshard2(), points every compass there
   * and starts a sound at that spot; p is used only for its world.
   */
  public static void spawnshard2(final Player p){
	  for(Player ps : Bukkit.getOnlinePlayers()){
		  ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000F, 1F);
        if(LobbyCountdown.eng.contains(ps)){
      	  ps.sendMessage("§8[§5The§8Haunted] §eA Shard has Spawned, Follow your Shard-Finder");
        }
        if(LobbyCountdown.ger.contains(ps)){
        	ps.sendMessage("§8[§5The§8Haunted] §eEin Splitter ist erschienen, Folge dem Shard-Finder");
        }
        if(LobbyCountdown.frn.contains(ps)){
        	ps.sendMessage("§8[§5The§8Haunted] §eUne écharde est apparu. Suivre la écharde-chercheur.");
        }
    }
	ItemStack shard = new ItemStack(Material.NETHER_STAR);
    p.getWorld().dropItem(main.getshard2(), shard);
    for(Player ps : Bukkit.getOnlinePlayers()){
  	  ps.setCompassTarget(main.getshard2());
    }
    // First plays after 40 ticks, then every 40; the id is kept so onPickUp can cancel the loop
    // when shards is 1.
    shard2 = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, 
            new Runnable()
            {
              public void run()
              {
                    p.getWorld().playSound(main.getshard2(),  Sound.LEVEL_UP, 10, 1);
               
              }
            }, 40l, 40l);
    
  }
  
/**
 * Same steps as spawnshard2 for the third shard and shard3, but no thunder plays with the
 * announcement.
 */
public static void spawnshard3(final Player p){
	  for(Player ps : Bukkit.getOnlinePlayers()){
          if(LobbyCountdown.eng.contains(ps)){
        	  ps.sendMessage("§8[§5The§8Haunted] §eA Shard has Spawned, Follow your Shard-Finder");
          }
          if(LobbyCountdown.ger.contains(ps)){
          	  ps.sendMessage("§8[§5The§8Haunted] §eEin Splitter ist erschienen, Folge dem Shard-Finder");
          }
          if(LobbyCountdown.frn.contains(ps)){
          	  ps.sendMessage("§8[§5The§8Haunted] §eUne écharde est apparu. Suivre la écharde-chercheur.");
          }
	  }
		  ItemStack shard = new ItemStack(Material.NETHER_STAR);
	  p.getWorld().dropItem(main.getshard3(), shard);
	  
	  for(Player ps : Bukkit.getOnlinePlayers()){
    	  ps.setCompassTarget(main.getshard3());
	  }
	  shard3 = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, 
	          new Runnable()
	          {
	            public void run()
	            {
	                  p.getWorld().playSound(main.getshard3(),  Sound.LEVEL_UP, 10, 1);
	             
	            }
	          }, 40L, 40L);
	  
	}
  
  
}
